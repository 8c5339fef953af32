/*
 * Click handler for the first star: after RatingDialog.resetStars, only star one is shown as rated
 * and RatingState.selectedRating becomes 1.
 */
package app.rating

import android.view.View
import app.binding.RatingStars
import bwd.cities.maps.R
import dev.teldelix.mation.view.rating.RatingDialog

class OneStarClickListener(private val stars: RatingStars,
                           private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        RatingDialog.resetStars(dialog)
        stars.star1.setImageResource(R.drawable.star_rated)
        RatingState.selectedRating = 1
    }
}
