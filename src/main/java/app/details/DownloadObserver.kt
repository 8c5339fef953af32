/*
 * Starts a file download when the observed value turns true, but only if no download is running
 * and a file is selected. It shows progress on the fragment and builds a PRDownloader request with
 * progress and result listeners. It then assigns an id derived from the request's URL and target
 * path and starts the download. ModCatalog.loading is set before the start, which keeps a second
 * download from overlapping this one.
 */
package app.details

import app.catalog.ModCatalog
import dev.teldelix.mation.view.details.DetailsFragment
import androidx.lifecycle.Observer
import com.downloader.PRDownloader
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DownloadObserver(val fragment: DetailsFragment) : Observer<Boolean> {
    override fun onChanged(shouldDownload: Boolean?) {
        // A null value throws here, and false does nothing.
        if(shouldDownload!!){
            if(!ModCatalog.loading){
                if(ModCatalog.selectedFile != null){
                    ModCatalog.loading = true
                    val selected = ModCatalog.selectedFile!!
                    val fileUrl = selected.url
                    fragment.setProgress(0)
                    fragment.showProgress()
                    val request = PRDownloader.download(fileUrl, fragment.downloadFilesPath, selected.title)
                    val download = request.build().also {
                        it.onProgressListener = DownloadProgressListener(fragment)
                    }.also {
                        it.onDownloadListener = DownloadResultListener(fragment)
                    }

                    // The download id is the hash code of the MD5 hex of its target path
                    val separator = File.separator
                    // For example, URL u, directory d and name n with separator / give the string
                    // u/d/n.
                    val path = download.url + separator + download.dirPath + separator + download.fileName
                    val digest = try {
                        MessageDigest.getInstance("MD5").digest(path.toByteArray(charset("UTF-8")))
                    } catch (ex: NoSuchAlgorithmException) {
                        throw RuntimeException("NoSuchAlgorithmException", ex)
                    } catch (ex: UnsupportedEncodingException) {
                        throw RuntimeException("UnsupportedEncodingException", ex)
                    }
                    val hex = StringBuilder(digest.size * 2)
                    for (byte in digest) {
                        // Masking maps a signed byte to 0..255, so -1 becomes 255 ("ff") and 10
                        // stays 10, padded to "0a". Each of the 16 MD5 bytes therefore yields
                        // exactly two hex digits.
                        val value = byte.toInt() and 0xff
                        if (value < 16) {
                            hex.append("0")
                        }
                        hex.append(Integer.toHexString(value))
                    }
                    // The same URL, directory and file name always give the same id.
                    download.downloadId = hex.toString().hashCode()

                    // Queue the download and hand it to the download executor
                    download.start()
                    ModCatalog.loaded = false
                }

            }
        }

    }
}
