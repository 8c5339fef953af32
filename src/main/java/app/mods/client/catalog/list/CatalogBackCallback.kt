/*
 * Makes Back on the catalog screen finish the hosting activity, closing the app; it acts only
 * while enabled.
 */
package app.mods.client.catalog.list

import androidx.activity.OnBackPressedCallback
import dev.teldelix.mation.view.catalog.CatalogFragment

/**
 * Back on the catalog leaves the app instead of returning to the splash.
 */
class CatalogBackCallback(private val fragment: CatalogFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
