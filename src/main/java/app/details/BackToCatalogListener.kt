package app.details

import android.view.View
import bwd.cities.maps.R
import dev.teldelix.mation.view.details.DetailsFragment

class BackToCatalogListener(private val fragment: DetailsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Navigates along the details-to-catalog action; the clicked view is ignored.
        g.h.b.e.t(fragment).e(R.id.action_detailsFragment_to_catalogFragment)
    }
}
