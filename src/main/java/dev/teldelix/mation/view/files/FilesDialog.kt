/*
 * Lists the files of the mod held in ModCatalog in a two-column grid. When the user confirms, it
 * passes the loaded flag to the screen underneath and then closes. onViewCreated resets the shared
 * selection state, fills the adapter and wires up the confirm button.
 */
package dev.teldelix.mation.view.files

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.mods.core.databinding.DialogFilesBinding
import app.catalog.ModCatalog
import app.files.ui.FileAdapter
import app.files.ui.FileSelectListener
import bwd.cities.maps.R

class FilesDialog : DialogFragment(R.layout.dialog_files) {
    val adapter = FileAdapter()
    lateinit var binding: DialogFilesBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = DialogFilesBinding.bind(view)
        // These are reset on every opening, so a file choice or load state from an earlier opening
        // is never reported back.
        ModCatalog.selectedFile = null
        ModCatalog.loaded = false

        binding.recyclerViewFiles.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerViewFiles.adapter = adapter
        adapter.listener = FileSelectListener(this)

        // selectedMod must be set before this dialog opens, or the !! throws; a null or empty file
        // list just leaves the grid empty.
        val files = ModCatalog.selectedMod!!.files
        if (files != null && files.isNotEmpty()) {
            adapter.files.addAll(files)
            adapter.notifyDataSetChanged()
        }

        binding.buttonConfirm.setOnClickListener {
            val controller = NavHostFragment.findNavController(this)
            val iterator = controller.backStack.descendingIterator()
            // The newest entry is the current one; look for the closest earlier entry that is not a graph
            if (iterator.hasNext()) iterator.next()
            var previousEntry: NavBackStackEntry? = null
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.destination !is NavGraph) {
                    previousEntry = entry
                    break
                }
            }
            // Only the nearest earlier entry that is not a graph gets the flag. If there is none,
            // nothing is sent.
            previousEntry?.savedStateHandle?.set("tagDownload", ModCatalog.loaded)
            // The flag is written before popping so its receiver is still on the stack; with a
            // graph, a list screen and this dialog stacked, the list screen receives tagDownload.
            controller.popBackStack()
        }
    }
}
