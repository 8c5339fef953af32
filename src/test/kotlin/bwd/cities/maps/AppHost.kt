/*
 * Drives the app in Robolectric tests. start resets the app's shared singletons, points it at a
 * catalog server through the catalog.server system property and launches MainActivity. The other
 * helpers walk the user's path from splash to catalog, details and files dialog. Each step makes a
 * real click and then polls with waitUntil, which runs the main looper and sleeps between checks,
 * so work on other threads, such as network calls and downloads, can finish.
 */
package bwd.cities.maps

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ModCatalog
import app.rating.RatingState
import catalogserver.CatalogServer
import com.squareup.picasso.PicassoProvider
import dev.teldelix.mation.view.MainActivity
import dev.teldelix.mation.view.catalog.CatalogFragment
import dev.teldelix.mation.view.details.DetailsFragment
import dev.teldelix.mation.view.files.FilesDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/**
 * The host's part under Robolectric: Picasso's provider, the catalog server stand-in behind the
 * address setting, and MainActivity, as a user starts it.
 */
object AppHost {
    /**
     * Lazy, so the server starts once on first use on a free port, found by passing 0, and later
     * uses reuse that address.
     */
    val server: String by lazy { "http://127.0.0.1:${CatalogServer.start(0).address.port}/" }

    fun start(address: String = server): MainActivity {
        // These singletons outlive an activity, so each start clears the loading flag, chosen file
        // and rating count a previous test left.
        ModCatalog.loading = false
        ModCatalog.selectedFile = null
        RatingState.previousRating = 0
        // The app gets the address only through this property, so it is set before the activity is
        // built.
        System.setProperty("catalog.server", address)
        // As on a device, the public Download folder lies in the external storage that FileProvider serves.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Making Download's parent the external root keeps Download as a subfolder, which shows in
        // the content URI that DownloadTest expects, .../downloads/Download/loadsDir/....
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        // Picasso's provider is registered under this authority before the activity starts, so
        // image loads during setup find it.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "bwd.cities.maps.com.squareup.picasso")
        // setup runs create, start, postCreate, resume and visible, so the splash is already on
        // screen when this returns.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper, with real time passing for the app's threads, until the condition holds. */
    fun waitUntil(seconds: Long = 15, condition: () -> Boolean) {
        // The limit uses wall time, not the looper's clock that idleFor advances; 15 seconds gives
        // 15000 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            // check throws IllegalStateException with "timed out", failing the test instead of
            // looping forever.
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(10)
        }
    }

    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // do-while runs at least one slice, so idle(0) still drains the looper once; idle(100)
        // runs about ten slices at most.
        do {
            // Each slice advances the looper's clock 10 ms and runs due tasks, then sleeps 10 ms
            // of real time so other threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    fun nav(activity: MainActivity): NavController = navHost(activity).navController

    /**
     * The nav host's child manager lists the current destination's fragment last, dialogs
     * included, and gives null before anything is added.
     */
    fun shown(activity: MainActivity): Fragment? = navHost(activity).childFragmentManager.fragments.lastOrNull()

    /** Starts the app and waits through the splash until the catalog lists the server's mods. */
    fun catalog(): Pair<MainActivity, CatalogFragment> {
        val activity = start()
        // The list must be shown and have rows, which only happens once the splash has navigated
        // and the server's mods are bound.
        waitUntil { (shown(activity) as? CatalogFragment)?.binding?.recyclerView?.let { it.isShown && it.childCount > 0 } == true }
        return activity to shown(activity) as CatalogFragment
    }

    /**
     * findViewByPosition gives null for a row that isn't laid out, so an off-screen position fails
     * here with NullPointerException.
     */
    fun row(list: RecyclerView, position: Int): View = list.layoutManager!!.findViewByPosition(position)!!

    /** Opens the details of the catalog's row at position by tapping it. */
    fun details(position: Int): Pair<MainActivity, DetailsFragment> {
        val (activity, catalog) = catalog()
        return activity to open(activity, row(catalog.binding.recyclerView, position))
    }

    fun open(activity: MainActivity, view: View): DetailsFragment {
        view.performClick()
        // Waits for the view, because navigation commits the new fragment on the main looper, not
        // during the click.
        waitUntil { (shown(activity) as? DetailsFragment)?.view != null }
        return shown(activity) as DetailsFragment
    }

    /** Taps Download with the storage permissions granted, so that the files dialog opens. */
    fun files(activity: MainActivity, details: DetailsFragment): FilesDialog {
        // Granting first lets Download pass the permission check; without it Download requests
        // permission instead, as DetailsTest shows.
        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        details.binding.buttonDownload.performClick()
        // While the dialog isn't shown, the null chain counts as 0 rows, so the wait goes on until
        // its grid has a row.
        waitUntil { (shown(activity) as? FilesDialog)?.binding?.recyclerViewFiles?.childCount ?: 0 > 0 }
        return shown(activity) as FilesDialog
    }
}
