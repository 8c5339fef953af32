package dev.teldelix.mation.view.splash

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mods.core.databinding.FragmentSplashBinding
import app.catalog.CatalogConfig
import app.splash.SplashProgressCoroutine
import bwd.cities.maps.R
import f.a.a.n
import f.a.m0
import f.a.p
import g.l.b.m
import h.c.a.c.a

/**
 * The splash fragment to show on startup for displaying the logo and a progress bar.
 */
class SplashFragment : m() {
    lateinit var binding: FragmentSplashBinding
    val job: p = a.b(null, 1, null)

    override fun O(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_splash, container, false)
        binding = FragmentSplashBinding.bind(v)

        return binding.root
    }

    override fun P() {
        a.f(job, null, 1, null)
        super.P()
    }

    override fun d0(view: View, savedInstanceState: Bundle?) {
        val config = Resources.getSystem().configuration
        // Reads the first locale of the system configuration, not the app's. Only "ru" gets the
        // Russian logo; every other language falls back to English.
        g.h.b.e.w(config).a.get(0).apply {
            if (language == "ru") binding.imageViewLogo.setImageResource(R.drawable.logo_ru)
            else binding.imageViewLogo.setImageResource(R.drawable.logo_en)
        }
        startProgressAnimation()
    }

    /**
     * Function to animate the progress on showing this fragment.
     */
    fun startProgressAnimation() {
        val animationDuration = a.Y(CatalogConfig.cacheLimit, i.p.c.b)
        val steps = a.X(CatalogConfig.retryPolicy, i.p.c.b)
        // The duration and the progress bar range are split into equal steps
        val intervalMillis = animationDuration / steps
        val progressPerStep = binding.progressBarSplash.max / steps
        // The scope is built with job, so the progress loop runs under this fragment's job.
        a.L(
            a.a(n.b.plus(job)), m0.b, null,
            SplashProgressCoroutine(this, intervalMillis, binding.progressBarSplash, progressPerStep, null), 2, null
        )
    }

}
