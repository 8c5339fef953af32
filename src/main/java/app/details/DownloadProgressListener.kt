/*
 * Turns the downloader's byte counts into a value on the details screen's install bar scale and
 * passes it to the fragment's setProgress.
 */
package app.details

import dev.teldelix.mation.view.details.DetailsFragment
import com.downloader.OnProgressListener
import com.downloader.Progress

class DownloadProgressListener(private val fragment: DetailsFragment) : OnProgressListener {
    override fun onProgress(progress: Progress) {
        // Float division keeps small fractions from truncating, e.g. 50 of 200 with max 100 gives
        // 25.
        val progressValue =
            (progress.currentBytes.toFloat() / progress.totalBytes * fragment.binding.progressBarInstalling.max).toInt()
        // The value is in units of the bar's own max, not a percent, so a max other than 100
        // scales with it.
        fragment.setProgress(progressValue)
    }
}
