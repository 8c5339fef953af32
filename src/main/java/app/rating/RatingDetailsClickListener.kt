/*
 * Leaves the rating dialog for the details screen without reading or sending the selected rating.
 */
package app.rating

import android.view.View
import androidx.navigation.fragment.findNavController
import bwd.cities.maps.R
import dev.teldelix.mation.view.rating.RatingDialog

class RatingDetailsClickListener(private val dialog: RatingDialog) : View.OnClickListener {
    override fun onClick(v: View?) =
        dialog.findNavController().navigate(R.id.action_ratingDialog_to_detailsFragment)
}
