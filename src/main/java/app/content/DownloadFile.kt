/*
 * Pairs a download's display title with the URL it is fetched from.
 */
package app.content

class DownloadFile(val title: String, val url: String)
