/*
 * Checks the app's first screens: the splash as start destination with the light theme forced and
 * no action bar, the splash logo picked by the locale qualifier, and the move to the catalog once
 * the splash progress bar is full. Each test starts a fresh MainActivity through AppHost.start.
 */
package bwd.cities.maps

import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import bwd.cities.maps.AppHost.nav
import bwd.cities.maps.AppHost.shown
import dev.teldelix.mation.view.catalog.CatalogFragment
import dev.teldelix.mation.view.splash.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startShowsSplashInLightModeWithoutActionBar() {
        val activity = AppHost.start()
        assertEquals(R.id.splashFragment, nav(activity).currentDestination!!.id)
        assertTrue(shown(activity) is SplashFragment)
        // AppCompat's default is MODE_NIGHT_FOLLOW_SYSTEM, so MODE_NIGHT_NO here means startup set
        // it explicitly.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertFalse(activity.supportActionBar!!.isShowing)
    }

    @Test
    @Config(qualifiers = "en")
    fun splashShowsEnglishLogoAndOpensCatalogWhenFull() {
        val activity = AppHost.start()
        val splash = shown(activity) as SplashFragment
        // createdFromResId names the resource the drawable was loaded from, so the en qualifier
        // must select logo_en.
        assertEquals(R.drawable.logo_en, shadowOf(splash.binding.imageViewLogo.drawable).createdFromResId)
        // Both parts are needed: a full bar alone doesn't mean the navigation to the catalog has
        // happened.
        AppHost.waitUntil { splash.binding.progressBarSplash.progress >= splash.binding.progressBarSplash.max && shown(activity) is CatalogFragment }
        assertEquals(R.id.catalogFragment, nav(activity).currentDestination!!.id)
    }

    @Test
    @Config(qualifiers = "ru")
    fun splashShowsRussianLogoForSystemLanguageRu() {
        val splash = shown(AppHost.start()) as SplashFragment
        // Confirms the qualifier really changed the system language, so the logo check tests
        // selection by language and not a default.
        assertEquals("ru", Resources.getSystem().configuration.locales[0].language)
        assertEquals(R.drawable.logo_ru, shadowOf(splash.binding.imageViewLogo.drawable).createdFromResId)
    }
}
