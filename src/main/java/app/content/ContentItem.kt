/*
 * Holds one catalog entry's name, description, image URL and downloadable files.
 */
package app.content

class ContentItem(id: Int,
                  val name: String,
                  val description: String,
                  val imageUrl: String,
                  val files: List<DownloadFile>)
