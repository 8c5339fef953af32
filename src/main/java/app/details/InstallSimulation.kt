/*
 * Fakes one step of an install. After a pause it advances the progress bar on the main thread,
 * then either schedules the next step through DetailsFragment or finishes. Finishing counts the
 * install, may open the rating dialog, relabels the button to play and hides the progress.
 */
package app.details

import android.widget.ProgressBar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.rating.RatingState
import bwd.cities.maps.R
import dev.teldelix.mation.view.details.DetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class InstallSimulation(
    private val fragment: DetailsFragment,
    private val delay: Long,
    private val progressBar: ProgressBar,
    private val step: Int
) {
    suspend fun run() {
        delay(delay)

        withContext(Dispatchers.Main) {
            fragment.setProgress(progressBar.progress + step)

            // With step 25 and max 100, the fourth run reaches 100 and ends the chain.
            if (progressBar.progress < progressBar.max) {
                DetailsFragment.scheduleInstallStep(fragment)
            } else {
                RatingState.previousRating++
                // ask for a rating after every second completed install
                if (RatingState.previousRating % 2 == 0) {
                    val navController: NavController = NavHostFragment.findNavController(fragment)
                    navController.navigate(R.id.action_detailsFragment_to_ratingDialog)
                }

                fragment.binding.buttonDownload.text = fragment.getString(R.string.play)
                fragment.hideProgress()
            }
        }
    }
}
