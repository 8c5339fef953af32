/*
 * Application class that, on process start, activates AppMetrica with the key from string
 * resources and turns on automatic activity tracking.
 */
package dev.teldelix.mation

import android.app.Application
import bwd.cities.maps.R
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        // Starting AppMetrica
        val config = YandexMetricaConfig.newConfigBuilder(applicationContext.getString(R.string.app_metrica_key)).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
