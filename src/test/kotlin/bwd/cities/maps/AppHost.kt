package bwd.cities.maps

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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part under Robolectric: Picasso's provider, the catalog server stand-in behind the
 * address setting, and MainActivity, as a user starts it.
 */
object AppHost {
    val server: String by lazy { "http://127.0.0.1:${CatalogServer.start(0).address.port}/" }

    fun start(address: String = server): MainActivity {
        ModCatalog.loading = false
        ModCatalog.selectedFile = null
        RatingState.previousRating = 0
        System.setProperty("catalog.server", address)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "bwd.cities.maps.com.squareup.picasso")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper, with real time passing for the app's threads, until the condition holds. */
    fun waitUntil(seconds: Long = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    fun nav(activity: MainActivity): NavController = navHost(activity).navController

    fun shown(activity: MainActivity): Fragment? = navHost(activity).childFragmentManager.fragments.lastOrNull()

    /** Starts the app and waits through the splash until the catalog lists the server's mods. */
    fun catalog(): Pair<MainActivity, CatalogFragment> {
        val activity = start()
        waitUntil { (shown(activity) as? CatalogFragment)?.binding?.recyclerView?.let { it.isShown && it.childCount > 0 } == true }
        return activity to shown(activity) as CatalogFragment
    }

    fun row(list: RecyclerView, position: Int): View = list.layoutManager!!.findViewByPosition(position)!!
}
