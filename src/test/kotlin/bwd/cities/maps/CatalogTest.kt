/*
 * Exercises the catalog screen against the local catalog server: row order and pictures, keeping
 * the list after returning from details, the error snackbar when no server answers, opening
 * details from a row or from its download button, and Back closing the app. The three mods and
 * their order come from the server's data, so the titles asserted here change with it.
 */
package bwd.cities.maps

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import app.catalog.ModCatalog
import bwd.cities.maps.AppHost.row
import bwd.cities.maps.AppHost.shown
import bwd.cities.maps.AppHost.waitUntil
import dev.teldelix.mation.view.catalog.CatalogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.android.material.R as MaterialR

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @Test
    fun listShowsModsInIncludeOrderWithPicturesAndKeepsThemOnReturn() {
        val (activity, catalog) = AppHost.catalog()
        val list = catalog.binding.recyclerView
        // Rows 0 to 2 must all be laid out, since AppHost.row fails on a row that isn't.
        val titles = (0 until 3).map { row(list, it).findViewById<TextView>(R.id.text_view_mod_item_title).text }
        assertEquals(listOf("Sky Islands", "Stone Castle", "River Town"), titles)
        assertTrue(catalog.binding.progressBar.isInvisible)
        // Row 2 is expected to have no drawable, while row 0's picture loads asynchronously and is
        // polled for below.
        assertNull(row(list, 2).findViewById<ImageView>(R.id.image_view_mod_item_picture).drawable)
        waitUntil { row(list, 0).findViewById<ImageView>(R.id.image_view_mod_item_picture).drawable != null }

        AppHost.open(activity, row(list, 0))
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { (shown(activity) as? CatalogFragment)?.view != null }
        // A second of idling lets any reload that returning might start finish, so the counts
        // below would catch doubled or lost rows.
        AppHost.idle(1000)
        assertEquals(3, catalog.binding.recyclerView.childCount)
        assertEquals(3, catalog.adapter.itemCount)
    }

    @Test
    fun serverDownShowsLoadingErrorSnackbar() {
        // Nothing is expected to listen on port 9 here, so the catalog request fails and the error
        // path runs.
        val activity = AppHost.start("http://127.0.0.1:9/")
        // The snackbar is looked up inside catalogContainer, so it must be attached there; the
        // wait ends once its text view exists.
        waitUntil { (shown(activity) as? CatalogFragment)?.binding?.catalogContainer?.findViewById<TextView>(MaterialR.id.snackbar_text) != null }
        val catalog = shown(activity) as CatalogFragment
        assertEquals(activity.getString(R.string.loading_error),
            catalog.binding.catalogContainer.findViewById<TextView>(MaterialR.id.snackbar_text).text.toString())
    }

    @Test
    fun rowAndItsDownloadButtonOpenDetailsOfThatMod() {
        val (activity, _) = AppHost.details(1)
        assertEquals("Stone Castle", ModCatalog.selectedMod!!.name)

        activity.onBackPressedDispatcher.onBackPressed()
        // Attached with three children means the list is back and laid out before row 2 is read.
        waitUntil { (shown(activity) as? CatalogFragment)?.binding?.recyclerView?.let { it.isAttachedToWindow && it.childCount == 3 } == true }
        val list = (shown(activity) as CatalogFragment).binding.recyclerView
        // Taps the download button inside row 2, not the row, so both targets are shown to open
        // the tapped mod.
        AppHost.open(activity, row(list, 2).findViewById(R.id.button_mod_item_download))
        assertEquals("River Town", ModCatalog.selectedMod!!.name)
    }

    @Test
    fun backOnCatalogLeavesTheApp() {
        val (activity, _) = AppHost.catalog()
        activity.onBackPressedDispatcher.onBackPressed()
        // isFinishing turns true as soon as finish() is called, without running the looper.
        assertTrue(activity.isFinishing)
    }
}
