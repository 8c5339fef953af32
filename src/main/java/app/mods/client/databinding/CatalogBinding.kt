/*
 * Holds the catalog screen's views: inflate inflates the catalog layout and hands it to bind,
 * which finds the list and spinner once by id. The root CoordinatorLayout also serves as
 * catalogContainer, where snackbar text is looked up.
 */
package app.mods.client.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import bwd.cities.maps.R

/**
 * View binding of the catalog layout, written by hand as Gradle's generated ones look.
 */
class CatalogBinding(
    val root: CoordinatorLayout,
    val catalogContainer: CoordinatorLayout,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView
) {
    companion object {
        /**
         * attachToParent goes straight to LayoutInflater, which returns the parent when it is
         * true, so bind would then cast and search the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.catalog, parent, attachToParent))

        fun bind(view: View) = CatalogBinding(
            view as CoordinatorLayout,
            view,
            view.findViewById(R.id.progress_bar),
            view.findViewById(R.id.recycler_view)
        )
    }
}
