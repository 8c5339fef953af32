/*
 * Wrap list-row views so adapters reach their children as fields, each found once by id.
 * ItemSliderBinding's root is the slide ImageView itself, and ItemFileBinding's root is the
 * file-name TextView itself.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import bwd.cities.maps.R

/**
 * View bindings of the list rows, written by hand as Gradle's generated ones look (no Gradle here).
 */
class ItemModBinding(
    val root: View,
    val buttonModItemDownload: Button,
    val imageViewModItemPicture: ImageView,
    val textViewModItemTitle: TextView
) {
    companion object {
        /**
         * findViewById gives null for an id missing from the layout, and the non-null constructor
         * parameters then throw NullPointerException here.
         */
        fun bind(view: View) = ItemModBinding(
            view,
            view.findViewById(R.id.button_mod_item_download),
            view.findViewById(R.id.image_view_mod_item_picture),
            view.findViewById(R.id.text_view_mod_item_title)
        )
    }
}

class ItemSliderBinding(val root: ImageView) {
    companion object {
        fun bind(view: View) = ItemSliderBinding(view as ImageView)
    }
}

class ItemFileBinding(val root: TextView, val textViewFileName: TextView) {
    companion object {
        /**
         * The one TextView serves as both root and textViewFileName, so the row layout must be a
         * bare TextView, or the cast throws ClassCastException.
         */
        fun bind(view: View) = ItemFileBinding(view as TextView, view)
    }
}
