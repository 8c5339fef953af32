/*
 * Click listener that moves from the details fragment to the catalog through the navigation
 * graph's details-to-catalog action.
 */
package app.details

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import bwd.cities.maps.R
import dev.teldelix.mation.view.details.DetailsFragment

class BackToCatalogListener(private val fragment: DetailsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        NavHostFragment.findNavController(fragment).navigate(R.id.action_detailsFragment_to_catalogFragment)
    }
}
