package app.details

import dev.teldelix.mation.view.details.DetailsFragment
import h.b.c
import h.b.e

class InstallProgressListener(private val fragment: DetailsFragment) : c {
    override fun a(progress: e) {
        // Float division keeps small fractions from truncating, e.g. 50 of 200 with max 100 gives
        // 25.
        val progressValue =
            (progress.a_4.toFloat() / progress.b * fragment.binding.progressBarInstalling.max).toInt()
        fragment.updateProgress(progressValue)
    }
}
