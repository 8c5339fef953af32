package app.details

import bwd.cities.maps.R
import dev.teldelix.mation.view.details.DetailsFragment
import h.b.a
import h.b.b_2

class UnpackCallback(private val fragment: DetailsFragment) : b_2 {
    /**
     * The button state is refreshed first, then the label is set to the unpack text.
     */
    override fun b() {
        DetailsFragment.updateButtonState(fragment)
        fragment.binding.buttonDownload.text = fragment.getString(R.string.unpack)
    }

    override fun a(error: a) {

    }
}
