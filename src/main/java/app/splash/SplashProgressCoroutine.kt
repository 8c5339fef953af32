/*
 * Waits for the pause, then advances the splash progress bar by one step and either asks the
 * fragment to start the next animation round or, once the bar is full, navigates to the catalog.
 */
package app.splash

import android.widget.ProgressBar
import androidx.navigation.fragment.findNavController
import bwd.cities.maps.R
import dev.teldelix.mation.view.splash.SplashFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun SplashProgressCoroutine(fragment: SplashFragment,
                                    pause: Long,
                                    progressBar: ProgressBar,
                                    step: Int) {
    delay(pause)
    // Views must be touched on the main thread, so the update switches to Dispatchers.Main after
    // the delay; with max 100 and step 10, the tenth call reaches 100 and navigates.
    withContext(Dispatchers.Main) {
        progressBar.progress += step
        if (progressBar.progress < progressBar.max )
            fragment.startProgressAnimation()
        else
            fragment.findNavController().navigate(R.id.action_splashFragment_to_catalogFragment)
    }
}
