/*
 * Ends a download on the details screen: both outcomes call the fragment's hideProgress, and only
 * success also relabels the download button with the unpack string.
 */
package app.details

import bwd.cities.maps.R
import dev.teldelix.mation.view.details.DetailsFragment
import com.downloader.Error
import com.downloader.OnDownloadListener

class DownloadResultListener(private val fragment: DetailsFragment) : OnDownloadListener {
    /**
     * The button state is refreshed first, then the label is set to the unpack text.
     */
    override fun onDownloadComplete() {
        fragment.hideProgress()
        fragment.binding.buttonDownload.text = fragment.getString(R.string.unpack)
    }

    override fun onError(error: Error) {
        fragment.hideProgress()
    }
}
