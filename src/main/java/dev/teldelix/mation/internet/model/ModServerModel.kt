/*
 * Gson target for one post from the server; title and content arrive as nested objects whose
 * rendered text is read, and meta_box carries the downloadable files.
 */
package dev.teldelix.mation.internet.model

import com.google.gson.annotations.SerializedName

class ModServerModel(@SerializedName("id") val id: Int,
                     @SerializedName("title") val titleServerModel: TitleServerModel,
                     @SerializedName("content") val contentServerModel: ContentServerModel,
                     @SerializedName("jetpack_featured_media_url") val imageUrl: String,
                     @SerializedName("meta_box") val filesBoxServerModel: FilesBoxServerModel)
