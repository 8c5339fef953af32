/*
 * Gson target for the meta_box object, holding its download_files list.
 */
package dev.teldelix.mation.internet.model

import com.google.gson.annotations.SerializedName

class FilesBoxServerModel(@SerializedName("download_files") val files: List<FileServerModel>)
