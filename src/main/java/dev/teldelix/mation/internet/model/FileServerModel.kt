/*
 * Gson target for one entry of the download_files list, mapping the uppercase ID key plus name,
 * url and path.
 */
package dev.teldelix.mation.internet.model

import com.google.gson.annotations.SerializedName

class FileServerModel(@SerializedName("ID") val id: Int,
                      @SerializedName("name") val name: String,
                      @SerializedName("url") val url: String,
                      @SerializedName("path") val path: String)
