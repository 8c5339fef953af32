/*
 * Click handler for the third star: after RatingDialog.resetStars, stars one to three show as
 * rated and the stored rating becomes 3, below the 4 needed for the store redirect.
 */
package app.rating

import android.view.View
import app.binding.RatingStars
import bwd.cities.maps.R
import dev.teldelix.mation.view.rating.RatingDialog

class ThreeStarClickListener(private val stars: RatingStars,
                             private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        RatingDialog.resetStars(dialog)
        stars.star1.setImageResource(R.drawable.star_rated)
        stars.star2.setImageResource(R.drawable.star_rated)
        stars.star3.setImageResource(R.drawable.star_rated)
        RatingState.selectedRating = 3
    }
}
