/*
 * Process-wide holder of the star count chosen in the rating dialog.
 */
package app.rating

object RatingState {
    var selectedRating : Int = 0
    var previousRating : Int = 0
}
