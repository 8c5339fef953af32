/*
 * Maps the details screen's layout to typed fields: inflate inflates fragment_details and passes
 * it to bind, which finds each child once by id. The download listeners and the screen reach the
 * install bar, download button and status text through these fields.
 */
package dev.teldelix.mation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bwd.cities.maps.R
import com.google.android.material.button.MaterialButton

/**
 * View binding of the details layout, written by hand as Gradle's generated ones look.
 */
class FragmentDetailsBinding(
    val root: View,
    val buttonDownload: MaterialButton,
    val imageViewCancel: ImageView,
    val imageViewSliderNext: ImageView,
    val imageViewSliderPrevious: ImageView,
    val progressBarInstalling: ProgressBar,
    val recyclerViewSlider: RecyclerView,
    val textViewDescription: TextView,
    val textViewModTitleBig: TextView,
    val textViewModTitleSmall: TextView,
    val textViewStatus: TextView
) {
    companion object {
        /**
         * With attachToParent true, LayoutInflater returns the parent instead of the inflated
         * layout, so bind would search the parent for these ids.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_details, parent, attachToParent))

        fun bind(view: View) = FragmentDetailsBinding(
            view,
            view.findViewById(R.id.button_download),
            view.findViewById(R.id.image_view_cancel),
            view.findViewById(R.id.image_view_slider_next),
            view.findViewById(R.id.image_view_slider_previous),
            view.findViewById(R.id.progress_bar_installing),
            view.findViewById(R.id.recycler_view_slider),
            view.findViewById(R.id.text_view_description),
            view.findViewById(R.id.text_view_mod_title_big),
            view.findViewById(R.id.text_view_mod_title_small),
            view.findViewById(R.id.text_view_status)
        )
    }
}
