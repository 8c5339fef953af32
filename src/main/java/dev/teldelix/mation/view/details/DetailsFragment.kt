/*
 * Shows the mod currently selected in ModCatalog: its title, an image slider built from every src
 * address in its HTML description, and the description text with img tags removed. The back arrow
 * and the download button hand their clicks to listener objects, while a "tagDownload" Boolean in
 * the navigation saved state is watched by DownloadObserver. Progress is shown by swapping the
 * download button for a progress bar and percent text. Every progress coroutine runs under one
 * SupervisorJob, which onDestroy cancels together with all PRDownloader downloads and the
 * catalog's loading flag and selected file.
 */
package dev.teldelix.mation.view.details

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.downloader.PRDownloader
import dev.teldelix.mation.databinding.FragmentDetailsBinding
import app.catalog.ModCatalog
import dev.teldelix.mation.view.ProgressTimings
import app.details.BackToCatalogListener
import app.details.DetailsActionListener
import app.details.DownloadObserver
import app.details.InstallSimulation
import app.details.SliderAdapter
import app.details.UnpackSimulation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

class DetailsFragment : Fragment() {
    lateinit var binding: FragmentDetailsBinding
    private val sliderAdapter = SliderAdapter()
    /**
     * Parent of every coroutine started here. As a SupervisorJob, one failing child does not
     * cancel the others, and cancelling it in onDestroy stops them all.
     */
    private val job = SupervisorJob()

    override fun onDestroy() {
        // Stop every running download before the screen goes away.
        PRDownloader.cancelAll()
        ModCatalog.loading = false
        ModCatalog.selectedFile = null
        job.cancel()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ModCatalog.selectedMod must be set before this screen opens, or the !! throws a
        // NullPointerException.
        val mod = ModCatalog.selectedMod!!

        binding.textViewModTitleSmall.text = mod.name
        binding.textViewModTitleBig.text = mod.name
        // Setup slider.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(
            requireContext(), HORIZONTAL, false
        ) {
            // Returning false blocks the user from dragging the slider, so slides change only
            // through the arrow buttons below, which call scrollToPosition.
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        binding.recyclerViewSlider.layoutManager = layoutManager
        val imageUrls = sliderAdapter.imageUrls
        val description = ModCatalog.selectedMod!!.description
        // A LinkedHashSet drops repeated addresses but keeps first-seen order, so sources a, b, a
        // give the two slides a then b.
        val uniqueImageUrls: MutableSet<String> = LinkedHashSet()
        // Matches any src attribute, not only those on img tags. For example, src = 'x.png'
        // captures x.png, since group 1 is the text between the quotes.
        val pattern =
            Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]")
        val matcher = pattern.matcher(description)
        while (matcher.find()) {
            // The quoted address alone, whatever spaces stand around the equals sign.
            val imgURL = matcher.group(1)!!
            uniqueImageUrls.add(imgURL)
        }
        imageUrls.addAll(ArrayList(uniqueImageUrls))
        binding.recyclerViewSlider.adapter = sliderAdapter
        // Both arrow lambdas capture this index and keep it within 0 to itemCount - 1. With no
        // images, the next check is 0 < -1, so nothing happens.
        var currentSlide = 0
        binding.recyclerViewSlider.scrollToPosition(0)
        binding.imageViewSliderPrevious.setOnClickListener {
            if (currentSlide > 0) {
                currentSlide--
                binding.recyclerViewSlider.scrollToPosition(currentSlide)
            }
        }
        binding.imageViewSliderNext.setOnClickListener {
            if (currentSlide < sliderAdapter.itemCount - 1) {
                currentSlide++
                binding.recyclerViewSlider.scrollToPosition(currentSlide)
            }
        }

        // Add the data.
        binding.textViewDescription.setText(
            HtmlCompat.fromHtml(
                ModCatalog.selectedMod!!.description.replace(
                    "<img(.+?)src=\"(.+?)\"(.+?)(onload=\"(.+?)\")?([^\"]+?)>".toRegex(),
                    Matcher.quoteReplacement("")
                ),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        )
        // The img tags were stripped from the text above so that pictures appear only in the
        // slider.
        binding.imageViewCancel.setOnClickListener(BackToCatalogListener(this))

        // Forward download action.
        binding.buttonDownload.setOnClickListener(DetailsActionListener(this))

        // Observe the download tag.
        val navController = NavHostFragment.findNavController(this)
        val navBackStackEntry = navController.currentBackStackEntry
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. If
        // there is no current back stack entry, the safe calls leave nothing observed.
        val liveData = navBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("tagDownload")
        liveData?.observe(viewLifecycleOwner, DownloadObserver(this))
    }

    /** The folder that downloadFilesPath gave last, where the download was saved. */
    var lastDownloadFilesPath: String? = null

    /**
     * Every read has side effects. On API 30 and later, it empties and recreates loadsDir inside
     * the public Downloads folder. Below that, it returns the app's own external Downloads folder,
     * and the !! throws if that storage is unavailable.
     */
    val downloadFilesPath: String
        get() {
            var downloadsStorage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).path else requireContext().getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS
            )!!.path

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val loadsDir = File(downloadsStorage, "loadsDir")
                if (!loadsDir.exists()) {
                    loadsDir.mkdir()
                } else {
                    // Reading the property again deletes whatever an earlier read's download put
                    // in the folder.
                    loadsDir.deleteRecursively()
                    loadsDir.mkdir()
                }
                downloadsStorage = loadsDir.path
                // An empty .nomedia file tells Android media scanners to skip this folder.
                File(loadsDir, ".nomedia").createNewFile()
            }
            lastDownloadFilesPath = downloadsStorage
            return downloadsStorage
        }

    /**
     * Integer division sets the step size: with a max of 100 and 4 steps, each tick adds 25 and
     * the loop ends after four ticks. Each tick switches to Main because views may only change on
     * the main thread.
     */
    fun simulateUnpack() {
        val duration = ProgressTimings.duration.random()
        val steps = ProgressTimings.steps.random()
        val progressBar = binding.progressBarInstalling
        val stepDelay = duration / steps
        val stepSize = progressBar.max / steps
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            while (progressBar.progress < progressBar.max) {
                delay(stepDelay)
                withContext(Dispatchers.Main) {
                    setProgress(progressBar.progress + stepSize)
                }
            }
        }
    }

    /**
     * Uses the same timing scheme as simulateUnpack. Because both run under job, onDestroy stops
     * either one.
     */
    fun simulateInstall() {
        val duration = ProgressTimings.duration.random()
        val steps = ProgressTimings.steps.random()
        val progressBar = binding.progressBarInstalling
        val stepDelay = duration / steps
        val stepSize = progressBar.max / steps
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            while (progressBar.progress < progressBar.max) {
                delay(stepDelay)
                withContext(Dispatchers.Main) {
                    setProgress(progressBar.progress + stepSize)
                }
            }
        }
    }

    fun showProgress() {
        // INVISIBLE rather than GONE keeps the button's layout space, so the surrounding views do
        // not shift.
        binding.buttonDownload.visibility = View.INVISIBLE
        binding.progressBarInstalling.visibility = View.VISIBLE
        binding.textViewStatus.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.buttonDownload.visibility = View.VISIBLE
        binding.progressBarInstalling.visibility = View.INVISIBLE
        binding.textViewStatus.visibility = View.INVISIBLE
    }

    fun setProgress(downloadProgress: Int) {
        binding.progressBarInstalling.progress = downloadProgress
        // The text shows the raw value with a percent sign, so it reads as a true percentage only
        // when the bar's max is 100.
        binding.textViewStatus.text = "$downloadProgress%"
    }

    /**
     * Launches one unpack or install tick under job, with fresh random timings from the same pair
     * as the splash.
     */
    private fun scheduleStep(tick: suspend (delay: Long, step: Int) -> Unit) {
        // Unlike the simulate methods, there is no loop here. The drawn delay and step size are
        // passed once to the tick lambda, which runs on the IO dispatcher.
        val steps = ProgressTimings.steps.random()
        val stepDelay = ProgressTimings.duration.random() / steps
        val stepSize = binding.progressBarInstalling.max / steps
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) { tick(stepDelay, stepSize) }
    }

    companion object {
        /**
         * These let code that holds only the fragment start a tick. Each one builds a simulation
         * from the fragment, the computed delay, the progress bar and the step size, then calls
         * its run.
         */
        fun scheduleUnpackStep(f: DetailsFragment) =
            f.scheduleStep { delay, step -> UnpackSimulation(f, delay, f.binding.progressBarInstalling, step).run() }

        fun scheduleInstallStep(f: DetailsFragment) =
            f.scheduleStep { delay, step -> InstallSimulation(f, delay, f.binding.progressBarInstalling, step).run() }
    }
}
