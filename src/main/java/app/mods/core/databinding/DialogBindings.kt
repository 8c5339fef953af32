/*
 * Give the files dialog, the rating dialog and the splash typed access to their child views, each
 * bind finding the views once by id in an already inflated root. DialogRatingBinding also
 * implements RatingStars, mapping star1 to star5 onto its five star views in order, so star code
 * can reach them by number instead of by field name.
 */
package app.mods.core.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.binding.RatingStars
import bwd.cities.maps.R

/**
 * View bindings of the dialogs and the splash, written by hand as Gradle's generated ones look.
 */
class DialogFilesBinding(val root: View, val buttonConfirm: Button, val recyclerViewFiles: RecyclerView) {
    companion object {
        /**
         * There is no inflate here, so the caller inflates the dialog layout and passes its root.
         */
        fun bind(view: View) = DialogFilesBinding(
            view,
            view.findViewById(R.id.button_confirm),
            view.findViewById(R.id.recycler_view_files)
        )
    }
}

class DialogRatingBinding(
    val root: View,
    val buttonCancel: Button,
    val buttonRate: Button,
    val imageViewStarFirst: ImageView,
    val imageViewStarSecond: ImageView,
    val imageViewStarThird: ImageView,
    val imageViewStarFourth: ImageView,
    val imageViewStarFifth: ImageView
) : RatingStars {
    /**
     * These are getters over the fields, so each star number always returns the matching view,
     * star1 being imageViewStarFirst.
     */
    override val star1 get() = imageViewStarFirst
    override val star2 get() = imageViewStarSecond
    override val star3 get() = imageViewStarThird
    override val star4 get() = imageViewStarFourth
    override val star5 get() = imageViewStarFifth

    companion object {
        /**
         * Every id must be in the inflated layout; a missing one gives null from findViewById, and
         * the non-null constructor parameter throws NullPointerException here.
         */
        fun bind(view: View) = DialogRatingBinding(
            view,
            view.findViewById(R.id.button_cancel),
            view.findViewById(R.id.button_rate),
            view.findViewById(R.id.image_view_star_first),
            view.findViewById(R.id.image_view_star_second),
            view.findViewById(R.id.image_view_star_third),
            view.findViewById(R.id.image_view_star_fourth),
            view.findViewById(R.id.image_view_star_fifth)
        )
    }
}

class FragmentSplashBinding(val root: View, val imageViewLogo: ImageView, val progressBarSplash: ProgressBar) {
    companion object {
        /**
         * The splash's progress bar is what the start tests watch reach its max before the catalog
         * opens.
         */
        fun bind(view: View) = FragmentSplashBinding(
            view,
            view.findViewById(R.id.image_view_logo),
            view.findViewById(R.id.progress_bar_splash)
        )
    }
}
