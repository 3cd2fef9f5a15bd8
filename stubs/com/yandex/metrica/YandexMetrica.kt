// Stand-in for AppMetrica analytics: the served SDK refuses ListingApp's placeholder key, so
// each call is only logged.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    /**
     * Only logs; the real SDK starts sending analytics.
     */
    fun activate(context: Context, config: YandexMetricaConfig) {
        Log.i("AppMetrica", "activate ${config.apiKey}")
    }

    fun enableActivityAutoTracking(application: Application) {
        Log.i("AppMetrica", "enableActivityAutoTracking")
    }
}
