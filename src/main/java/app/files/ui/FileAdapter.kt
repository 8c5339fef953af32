/*
 * Lists DownloadFile titles in a RecyclerView and reports row taps to an optional
 * FileClickListener. Callers fill files and set listener.
 */
package app.files.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.DownloadFile
import app.databinding.ItemFileBinding
import bwd.cities.maps.R

class FileAdapter : RecyclerView.Adapter<FileAdapter.FileViewHolder>(){

    val files : MutableList<DownloadFile> = mutableListOf()
    var listener : FileClickListener? = null

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : FileViewHolder {
        val v : View = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
        // The listener is captured when the holder is created, so it must be set before rows are
        // first inflated. Later changes do not reach existing holders.
        return FileViewHolder(v, listener)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val textView = holder.binding.textViewFileName
        textView.text = files.get(position).title
    }

    class FileViewHolder(v: View, listener : FileClickListener?) : RecyclerView.ViewHolder(v){
        val binding = ItemFileBinding.bind(v)

        init {
            // Reports the holder's current adapter position, not the one it was bound with.
            binding.root.setOnClickListener { listener?.onFileClick(adapterPosition, this) }
        }
    }

}
