/*
 * Click handler for the fifth star: after RatingDialog.resetStars runs, it shows all five stars as
 * rated and stores 5 in RatingState.selectedRating.
 */
package app.rating

import android.view.View
import app.binding.RatingStars
import bwd.cities.maps.R
import dev.teldelix.mation.view.rating.RatingDialog

class FiveStarClickListener (private val stars: RatingStars,
                             private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Called before the images are set, so whatever it changes on the star views is then
        // overwritten by the rated images below.
        RatingDialog.resetStars(dialog)
        stars.star1.setImageResource(R.drawable.star_rated)
        stars.star2.setImageResource(R.drawable.star_rated)
        stars.star3.setImageResource(R.drawable.star_rated)
        stars.star4.setImageResource(R.drawable.star_rated)
        stars.star5.setImageResource(R.drawable.star_rated)
        RatingState.selectedRating = 5
    }
}
