/*
 * Shows a logo that matches the device's system language and fills the progress bar in equal timed
 * steps. onViewCreated picks the logo and starts the animation, which runs in a coroutine tied to
 * job; onDestroy cancels job.
 */
package dev.teldelix.mation.view.splash

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import app.mods.core.databinding.FragmentSplashBinding
import dev.teldelix.mation.view.ProgressTimings
import app.splash.SplashProgressCoroutine
import bwd.cities.maps.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The splash fragment to show on startup for displaying the logo and a progress bar.
 */
class SplashFragment : Fragment() {
    lateinit var binding: FragmentSplashBinding
    val job = Job()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_splash, container, false)
        binding = FragmentSplashBinding.bind(v)

        return binding.root
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resources.getSystem() gives the device's configuration rather than this app's, so the
        // system's first locale decides: language "ru" picks logo_ru, and anything else picks
        // logo_en.
        val config = Resources.getSystem().configuration
        ConfigurationCompat.getLocales(config)[0].apply {
            if (language == "ru") binding.imageViewLogo.setImageResource(R.drawable.logo_ru)
            else binding.imageViewLogo.setImageResource(R.drawable.logo_en)
        }
        startProgressAnimation()
    }

    /**
     * Function to animate the progress on showing this fragment.
     */
    fun startProgressAnimation() {
        val animationDuration = ProgressTimings.duration.random()
        val steps = ProgressTimings.steps.random()
        // The duration and the progress bar range are split into equal steps
        val intervalMillis = animationDuration / steps
        val progressPerStep = binding.progressBarSplash.max / steps
        // The scope joins job with Main, but launch switches to IO; the coroutine is still a child
        // of job, so cancelling job in onDestroy stops it.
        CoroutineScope(Dispatchers.Main + job).launch(Dispatchers.IO) {
            SplashProgressCoroutine(this@SplashFragment, intervalMillis, binding.progressBarSplash, progressPerStep)
        }
    }

}
