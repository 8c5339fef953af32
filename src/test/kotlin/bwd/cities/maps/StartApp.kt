/*
 * Runs the app as a demo, not a check: it starts MainActivity against the catalog.server property
 * if set, else the local server, waits until the catalog has rows or shows a snackbar, and prints
 * the mod names and any snackbar text. Nothing is asserted, so it fails only on a timeout or a
 * missing view.
 */
package bwd.cities.maps

import android.widget.TextView
import bwd.cities.maps.AppHost.shown
import dev.teldelix.mation.view.catalog.CatalogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: MainActivity under Robolectric with the catalog server stand-in (or the
 * address given as -Dcatalog.server), the splash run through, then what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() {
        // The property is read before start overwrites it, so a -D value wins, and the elvis then
        // never starts the local server.
        val activity = AppHost.start(System.getProperty("catalog.server") ?: AppHost.server)
        // 30 seconds leaves room for the splash and a remote server; either rows or an error
        // snackbar ends the wait.
        AppHost.waitUntil(30) {
            val catalog = shown(activity) as? CatalogFragment
            catalog != null && (catalog.adapter.itemCount > 0 || catalog.binding.catalogContainer
                .findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null)
        }
        val catalog = shown(activity) as CatalogFragment
        println("Catalog screen:")
        catalog.adapter.mods.forEach { println("  ${it.name}") }
        catalog.binding.catalogContainer.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.let { println("  Snackbar: ${it.text}") }
    }
}
