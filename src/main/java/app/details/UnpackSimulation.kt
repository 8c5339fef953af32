/*
 * Same timed step loop as the install simulation, but for unpacking. Each run waits, advances the
 * bar on the main thread and reschedules until the bar is full, then relabels the button to
 * install and hides the progress.
 */
package app.details

import android.widget.ProgressBar
import bwd.cities.maps.R
import dev.teldelix.mation.view.details.DetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UnpackSimulation(
    private val fragment: DetailsFragment,
    private val delay: Long,
    private val progressBar: ProgressBar,
    private val step: Int
) {
    suspend fun run() {
        delay(delay)

        withContext(Dispatchers.Main) {
            fragment.setProgress(progressBar.progress + step)

            if (progressBar.progress < progressBar.max) {
                DetailsFragment.scheduleUnpackStep(fragment)
            } else {
                fragment.binding.buttonDownload.text = fragment.getString(R.string.install)
                fragment.hideProgress()
            }
        }
    }
}
