/*
 * Toggles which file in the files dialog is selected, tracked in ModCatalog by title. Tapping the
 * selected file again clears the selection and its highlight. Tapping another file clears the
 * highlight on every row the layout manager has attached, highlights the tapped row, and stores
 * that file with loaded set to true.
 */
package app.files.ui

import androidx.core.content.ContextCompat
import app.catalog.ModCatalog
import bwd.cities.maps.R
import dev.teldelix.mation.view.files.FilesDialog

class FileSelectListener (val dialog: FilesDialog) : FileClickListener{
    override fun onFileClick(position: Int, viewHolder: FileAdapter.FileViewHolder) {
        val file = dialog.adapter.files.get(position)
        // Files that share a title count as the same selection.
        if(ModCatalog.selectedFile?.title == file.title){
            viewHolder.binding.textViewFileName.setBackgroundColor(ContextCompat.getColor(dialog.requireContext(),R.color.file_unchoose_color))
            ModCatalog.selectedFile = null
            ModCatalog.loaded = false
        }else{
            dialog.binding.recyclerViewFiles.layoutManager?.let{
                // Only attached rows are reset, and each one's holder is cast to FileViewHolder.
                for(i in 0 until it.childCount){
                    val v = it.getChildAt(i)
                    (dialog.binding.recyclerViewFiles.findContainingItemView(v!!)?.let { dialog.binding.recyclerViewFiles.getChildViewHolder(it)  }  as FileAdapter.FileViewHolder)
                        .also {
                            it.binding.textViewFileName.setBackgroundColor(ContextCompat.getColor(dialog.requireContext(),R.color.file_unchoose_color))
                        }
                }
            }
            viewHolder.binding.textViewFileName.setBackgroundColor(ContextCompat.getColor(dialog.requireContext(),R.color.file_choose_color))
            ModCatalog.selectedFile = file
            ModCatalog.loaded = true
        }
    }
}
