/*
 * Exposes the rating dialog's star views by number; DialogRatingBinding implements it.
 */
package app.binding

import android.widget.ImageView

/**
 * The five stars of the rating dialog, lit and reset by the star listeners.
 */
interface RatingStars {
    val star1: ImageView
    val star2: ImageView
    val star3: ImageView
    val star4: ImageView
    val star5: ImageView
}
