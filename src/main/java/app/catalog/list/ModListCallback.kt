/*
 * Turns a successful Volley response into the catalog. The JSON array is parsed with Gson into
 * server models, and each model is mapped to a ContentItem with its download files. The result is
 * stored in ModCatalog, then appended to the fragment's adapter, which is told to redraw.
 */
package app.catalog.list

import app.catalog.ModCatalog
import app.content.ContentItem
import app.content.DownloadFile
import com.google.gson.Gson
import dev.teldelix.mation.internet.model.ModServerModel
import dev.teldelix.mation.view.catalog.CatalogFragment
import com.android.volley.Response
import java.lang.reflect.Type
import org.json.JSONArray

class ModListCallback<T>(private val fragment: CatalogFragment) : Response.Listener<T> {
    override fun onResponse(response: T) {
        // Assumes the request delivers a JSONArray; any other T fails this cast.
        val jsonDataArray = response as JSONArray

        val modListType: Type = ModListType().type
        val gson = Gson()
        // The array is turned back into text so Gson can read it against the collection type from
        // ModListType.
        val modServerModels: List<ModServerModel> =
            gson.fromJson(jsonDataArray.toString(), modListType)

        ModCatalog.mods = modServerModels.map {
            ContentItem(
                id = it.id,
                name = it.titleServerModel.title,
                description = it.contentServerModel.description,
                imageUrl = it.imageUrl,
                files = it.filesBoxServerModel.files
                    .map { downloadedFile ->
                        DownloadFile(
                            downloadedFile.name,
                            downloadedFile.url
                        )
                    }
            )
        }
        fragment.showContent()
        fragment.adapter.mods.addAll(ModCatalog.mods)
        fragment.adapter.notifyDataSetChanged()
    }
}
