/*
 * Tests the rating dialog, opened from details by its navigation action: a star tap lights that
 * star and the ones before it and stores the choice in RatingState, Rate with five stars opens the
 * store page, Rate with two only closes the dialog, and Cancel closes it keeping the choice. Each
 * test ends back on details, waiting for both the destination and the fragment's view.
 */
package bwd.cities.maps

import android.net.Uri
import android.widget.ImageView
import app.rating.RatingState
import bwd.cities.maps.AppHost.nav
import bwd.cities.maps.AppHost.shown
import bwd.cities.maps.AppHost.waitUntil
import dev.teldelix.mation.view.MainActivity
import dev.teldelix.mation.view.rating.RatingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private fun rating(): Pair<MainActivity, RatingDialog> {
        val (activity, _) = AppHost.details(0)
        // Navigating straight there skips the installs that would otherwise open the dialog, so
        // only the dialog's behavior is tested.
        nav(activity).navigate(R.id.action_detailsFragment_to_ratingDialog)
        waitUntil { (shown(activity) as? RatingDialog)?.view != null }
        return activity to shown(activity) as RatingDialog
    }

    private fun backOnDetails(activity: MainActivity) =
        waitUntil { nav(activity).currentDestination!!.id == R.id.detailsFragment && shown(activity)?.view != null }

    @Test
    fun starLightsStarsUpToItAndStoresIt() {
        val (_, dialog) = rating()
        val b = dialog.binding
        // RatingStars lets the stars be listed in order as star1 to star5.
        val stars = listOf(b.star1, b.star2, b.star3, b.star4, b.star5)
        b.imageViewStarFifth.performClick()
        // Tapping 5 then 3 shows that a lower tap unlights the stars above it.
        b.imageViewStarThird.performClick()
        val lit = stars.map { i: ImageView -> shadowOf(i.drawable).createdFromResId }
        assertEquals(List(3) { R.drawable.star_rated } + List(2) { R.drawable.star_unrated }, lit)
        assertEquals(3, RatingState.selectedRating)
    }

    @Test
    fun rateWithFiveOpensStorePageThenDetails() {
        val (activity, dialog) = rating()
        dialog.binding.imageViewStarFifth.performClick()
        dialog.binding.buttonRate.performClick()
        // The store link carries the app's package id and is read from the next activity started.
        assertEquals(Uri.parse("market://details?id=bwd.cities.maps"), shadowOf(activity).nextStartedActivity.data)
        backOnDetails(activity)
    }

    @Test
    fun rateUnderFourOnlyReturnsToDetails() {
        val (activity, dialog) = rating()
        dialog.binding.imageViewStarSecond.performClick()
        // With two stars, Rate must start no activity and only return to details.
        dialog.binding.buttonRate.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        backOnDetails(activity)
    }

    @Test
    fun cancelReturnsToDetailsKeepingTheRating() {
        val (activity, dialog) = rating()
        dialog.binding.imageViewStarFourth.performClick()
        dialog.binding.buttonCancel.performClick()
        backOnDetails(activity)
        // Cancel keeps selectedRating: the fourth star's 4 remains.
        assertEquals(4, RatingState.selectedRating)
    }
}
