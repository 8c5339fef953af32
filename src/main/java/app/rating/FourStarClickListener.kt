/*
 * Click handler for the fourth star: after RatingDialog.resetStars, stars one to four get the
 * rated image and RatingState.selectedRating becomes 4, enough for the store redirect on submit.
 */
package app.rating

import android.view.View
import app.binding.RatingStars
import bwd.cities.maps.R
import dev.teldelix.mation.view.rating.RatingDialog

class FourStarClickListener(private val stars: RatingStars,
                            private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        RatingDialog.resetStars(dialog)
        stars.star1.setImageResource(R.drawable.star_rated)
        stars.star2.setImageResource(R.drawable.star_rated)
        stars.star3.setImageResource(R.drawable.star_rated)
        // Star five is not set here, so its image is whatever resetStars leaves.
        stars.star4.setImageResource(R.drawable.star_rated)
        RatingState.selectedRating = 4
    }
}
