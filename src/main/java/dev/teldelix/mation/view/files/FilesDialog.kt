package dev.teldelix.mation.view.files

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.mods.core.databinding.DialogFilesBinding
import app.catalog.ModCatalog
import app.files.ui.FileAdapter
import app.files.ui.FileSelectListener
import bwd.cities.maps.R
import g.l.b.l
import g.p.k_2

class FilesDialog : l(R.layout.dialog_files) {
    val adapter = FileAdapter()
    lateinit var binding: DialogFilesBinding

    override fun d0(view: View, savedInstanceState: Bundle?) {
        binding = DialogFilesBinding.bind(view)
        // Clear the previous choice so that confirming without picking a file passes loaded as
        // false.
        ModCatalog.selectedFile = null
        ModCatalog.loaded = false

        binding.recyclerViewFiles.layoutManager = GridLayoutManager(k0(), 2)
        binding.recyclerViewFiles.adapter = adapter
        adapter.setListener(FileSelectListener(this))

        // Throws if no mod is selected. A null or empty file list leaves the grid empty.
        val files = ModCatalog.selectedMod!!.files
        if (files != null && files.isNotEmpty()) {
            adapter.setItems(files)
            adapter.a.b()
        }

        binding.buttonConfirm.setOnClickListener {
            val controller = g.h.b.e.t(this)
            val iterator = controller.h_3.descendingIterator()
            // The newest entry is the current one; look for the closest earlier entry that is not a graph
            if (iterator.hasNext()) iterator.next()
            var previousEntry: g.p.e? = null
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.a_4 !is k_2) {
                    previousEntry = entry
                    break
                }
            }
            // Only the nearest earlier entry that is not k_2 gets the flag. If there is none,
            // nothing is sent.
            previousEntry?.b()?.a("tagDownload", ModCatalog.loaded)
            controller.g()
        }
    }
}
