/*
 * Process-wide shared state: the downloaded mod list, load flags, and the currently selected mod
 * and file.
 */
package app.catalog

import app.content.ContentItem
import app.content.DownloadFile

object ModCatalog {
    var loading: Boolean = false
    var loaded: Boolean = false

    var mods: List<ContentItem> = emptyList()

    var selectedMod: ContentItem? = null
    var selectedFile: DownloadFile? = null
}
