/*
 * Runs the whole download flow against the local server: choosing a file in the dialog,
 * downloading it into the public Download folder, the unpack and install steps shown on the
 * download button, and the final play step, which opens a chooser for the game through a
 * FileProvider URI. The download helper opens the second mod's details, picks a file row by index,
 * confirms, and waits for ModCatalog.loading to turn on. The 30-second waits allow for the slower
 * steps, which run in real time here.
 */
package bwd.cities.maps

import android.content.Intent
import android.os.Environment
import android.view.View
import app.catalog.ModCatalog
import app.rating.RatingState
import bwd.cities.maps.AppHost.nav
import bwd.cities.maps.AppHost.row
import bwd.cities.maps.AppHost.waitUntil
import dev.teldelix.mation.view.MainActivity
import dev.teldelix.mation.view.details.DetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private fun download(file: Int): Pair<MainActivity, DetailsFragment> {
        val (activity, details) = AppHost.details(1)
        val dialog = AppHost.files(activity, details)
        row(dialog.binding.recyclerViewFiles, file).performClick()
        dialog.binding.buttonConfirm.performClick()
        // Returns only once loading is true, so callers start from a download that has begun.
        waitUntil { ModCatalog.loading }
        return activity to details
    }

    /**
     * A label counts only while the button is shown, since the button is hidden while a step runs.
     */
    private fun label(details: DetailsFragment, text: Int) = details.binding.buttonDownload.let {
        it.isShown && it.text == details.getString(text)
    }

    @Test
    fun chosenFileIsDownloadedThenUnpackedInstalledAndPlayed() {
        val (activity, details) = download(0)
        waitUntil { label(details, R.string.unpack) }
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "loadsDir")
        // File row 0 of the second mod is saved as castle.mcpack under loadsDir in Download, with
        // the served content.
        assertEquals("pack castle\n", File(dir, "castle.mcpack").readText())
        assertEquals("100%", details.binding.textViewStatus.text)

        details.binding.buttonDownload.performClick()
        assertEquals(View.INVISIBLE, details.binding.buttonDownload.visibility)
        waitUntil(30) { label(details, R.string.install) }
        assertEquals(100, details.binding.progressBarInstalling.progress)
        details.binding.buttonDownload.performClick()
        waitUntil(30) { label(details, R.string.play) }
        // One completed install raises previousRating from 0, set in start, to 1, which doesn't
        // ask for a rating, so details stays shown.
        assertEquals(1, RatingState.previousRating)
        assertEquals(R.id.detailsFragment, nav(activity).currentDestination!!.id)

        details.binding.buttonDownload.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The path under the provider's downloads root is Download/loadsDir/castle.mcpack,
        // matching the external root set in AppHost.start.
        assertEquals("content://bwd.cities.maps.provider/downloads/Download/loadsDir/castle.mcpack", view.data.toString())
        assertEquals("com.mojang.minecraftpe", view.`package`)
        assertEquals("pack castle\n", File(dir, "castle.mcpack").readText())
        // Masking checks the read grant without requiring the other flags to be clear.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        assertFalse(ModCatalog.loading)
    }

    @Test
    fun failedDownloadBringsTheButtonBack() {
        val (_, details) = download(2)
        // File row 2 is expected to fail, so the wait is for the button to come back.
        waitUntil { details.binding.buttonDownload.isShown }
        assertEquals(details.getString(R.string.download), details.binding.buttonDownload.text)
        assertEquals(View.INVISIBLE, details.binding.progressBarInstalling.visibility)
    }

    @Test
    fun everySecondCompletedInstallAsksForRating() {
        val (activity, details) = AppHost.details(0)
        RatingState.previousRating = 1
        // Setting the install label by hand jumps to the install step without downloading.
        details.binding.buttonDownload.text = details.getString(R.string.install)
        details.binding.buttonDownload.performClick()
        waitUntil(30) { nav(activity).currentDestination!!.id == R.id.ratingDialog }
        // From 1 the count becomes 2 and the rating dialog opens, so here the second install asks
        // for a rating.
        assertEquals(2, RatingState.previousRating)
    }
}
