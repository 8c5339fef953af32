/*
 * Handles the rating dialog's submit action: when the stored selection is four or five it opens
 * the app's store listing, and in every case it then navigates from the rating dialog to the
 * details screen.
 */
package app.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.findNavController
import bwd.cities.maps.R
import dev.teldelix.mation.view.rating.RatingDialog

class RateAndOpenStoreClickListener (private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only good ratings are sent on to the store page
        if (RatingState.selectedRating >= 4) {
            val appPackageName : String = dialog.requireActivity().applicationContext.packageName
            try {
                // The market scheme needs an installed store app; without one,
                // ActivityNotFoundException is thrown and the web listing is opened instead.
                dialog.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=$appPackageName")
                ))
            } catch (anfe: ActivityNotFoundException) {
                dialog.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="+ appPackageName)
                ))
            }
        }
        // Runs for any rating, including 0 when no star was clicked.
        dialog.findNavController().navigate(R.id.action_ratingDialog_to_detailsFragment)
    }
}
