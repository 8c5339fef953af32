/*
 * Receives a tapped file row's adapter position and its view holder.
 */
package app.files.ui

interface FileClickListener {
    fun onFileClick(position: Int,vh: FileAdapter.FileViewHolder)
}
