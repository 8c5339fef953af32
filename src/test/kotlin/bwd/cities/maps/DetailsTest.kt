/*
 * Covers the details screen: its titles and description, the bounds of the image slider, closing
 * it, the permission check before the files dialog, choosing a file in that dialog, and the reset
 * of shared download state on leaving. Each test arrives through AppHost.details with a catalog
 * row index, so 0 and 1 mean the server's first and second mods. The ModCatalog state read here is
 * global, which is why AppHost.start resets it.
 */
package bwd.cities.maps

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.ModCatalog
import app.content.DownloadFile
import bwd.cities.maps.AppHost.nav
import bwd.cities.maps.AppHost.row
import bwd.cities.maps.AppHost.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    @Test
    fun detailsShowTitlesTextWithoutImagesAndBoundedSlider() {
        val (_, details) = AppHost.details(1)
        val b = details.binding
        assertEquals("Stone Castle", b.textViewModTitleSmall.text)
        assertEquals("Stone Castle", b.textViewModTitleBig.text)
        val text = b.textViewDescription.text.toString()
        assertTrue(text.contains("A castle of stone on a hill.") && text.contains("Walls and towers."))
        // U+FFFC is the character Android's HTML parsing leaves for an image, so its absence shows
        // images were dropped from the text.
        assertFalse(text.contains('\uFFFC'))
        assertEquals(2, b.recyclerViewSlider.adapter!!.itemCount)

        // Each read idles 50 ms so the scroll settles, then takes the first visible slide index.
        val slide = { AppHost.idle(50); (b.recyclerViewSlider.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        // Previous on the first slide stays at 0, and next on the last of two stays at 1, so both
        // ends are clamped.
        b.imageViewSliderPrevious.performClick()
        assertEquals(0, slide())
        b.imageViewSliderNext.performClick()
        assertEquals(1, slide())
        b.imageViewSliderNext.performClick()
        assertEquals(1, slide())
        b.imageViewSliderPrevious.performClick()
        assertEquals(0, slide())
    }

    @Test
    fun closeReturnsToCatalog() {
        val (activity, details) = AppHost.details(0)
        details.binding.imageViewCancel.performClick()
        waitUntil { nav(activity).currentDestination!!.id == R.id.catalogFragment }
    }

    @Test
    fun downloadRequestsPermissionsWhenDeniedElseOpensFiles() {
        val (activity, details) = AppHost.details(0)
        details.binding.buttonDownload.performClick()
        // Without a grant, Download requests only WRITE_EXTERNAL_STORAGE and stays on details.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertEquals(R.id.detailsFragment, nav(activity).currentDestination!!.id)

        AppHost.files(activity, details)
        assertEquals(R.id.filesDialog, nav(activity).currentDestination!!.id)
    }

    @Test
    fun filesDialogSelectsDeselectsAndSendsFlagOnConfirm() {
        val (activity, details) = AppHost.details(1)
        val dialog = AppHost.files(activity, details)
        val grid = dialog.binding.recyclerViewFiles
        // A row's selection shows only as its background color, so the test reads the
        // ColorDrawable's color.
        val color = { i: Int -> (row(grid, i).background as ColorDrawable).color }
        val chosen = activity.getColor(R.color.file_choose_color)
        val unchosen = activity.getColor(R.color.file_unchoose_color)
        assertEquals(3, grid.adapter!!.itemCount)

        // Tapping 0 then 1 leaves only 1 chosen: one file at a time, and the latest tap wins.
        row(grid, 0).performClick()
        row(grid, 1).performClick()
        assertEquals(listOf(unchosen, chosen, unchosen), (0..2).map(color))
        assertEquals("castle-night.mcpack", ModCatalog.selectedFile!!.title)
        // Tapping the chosen row again unchooses it and sets selectedFile back to null.
        row(grid, 1).performClick()
        assertEquals(unchosen, color(1))
        assertNull(ModCatalog.selectedFile)
        assertFalse(ModCatalog.loaded)

        row(grid, 0).performClick()
        dialog.binding.buttonConfirm.performClick()
        waitUntil { nav(activity).currentDestination!!.id == R.id.detailsFragment }
        // Confirm pops back to details and leaves tagDownload true in that entry's saved state,
        // the flag passed back from the dialog.
        assertEquals(true, nav(activity).currentBackStackEntry!!.savedStateHandle.get<Boolean>("tagDownload"))
    }

    @Test
    fun leavingDetailsCancelsAndResets() {
        val (activity, _) = AppHost.details(0)
        // The flags are set by hand to fake a running download, so the reset on leaving is tested
        // without the network.
        ModCatalog.loading = true
        ModCatalog.selectedFile = DownloadFile("islands.mcpack", AppHost.server + "files/islands.mcpack")
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { nav(activity).currentDestination!!.id == R.id.catalogFragment }
        // A short idle lets work queued after the destination change run before the flags are
        // read.
        AppHost.idle(100)
        assertFalse(ModCatalog.loading)
        assertNull(ModCatalog.selectedFile)
    }
}
