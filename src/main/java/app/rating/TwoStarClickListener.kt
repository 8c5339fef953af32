/*
 * Click handler for the second star: after RatingDialog.resetStars, stars one and two show as
 * rated and RatingState.selectedRating becomes 2.
 */
package app.rating

import android.view.View
import app.binding.RatingStars
import bwd.cities.maps.R
import dev.teldelix.mation.view.rating.RatingDialog

class TwoStarClickListener(private val stars: RatingStars,
                           private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        RatingDialog.resetStars(dialog)
        stars.star1.setImageResource(R.drawable.star_rated)
        stars.star2.setImageResource(R.drawable.star_rated)
        RatingState.selectedRating = 2
    }
}
