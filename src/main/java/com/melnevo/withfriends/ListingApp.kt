package com.melnevo.withfriends

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class ListingApp : Application() {
    companion object {
        var prefs: Prefs? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        prefs = Prefs(applicationContext)

        val configBuilder = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
        YandexMetrica.activate(applicationContext, configBuilder.build())
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
