// Stand-in for the StartApp ad SDK (an ad service, not rebuilt): each call is only logged.
package com.startapp.android.publish.adsCommon

import android.content.Context
import android.util.Log

object StartAppSDK {
    fun init(context: Context, appId: String, returnAds: Boolean) {
        Log.i("StartApp", "init $appId")
    }
}

object StartAppAd {
    /**
     * Only logs, unlike the SDK, which displays an ad.
     */
    fun showAd(context: Context) {
        Log.i("StartApp", "showAd")
    }

    fun onBackPressed(context: Context) {
        Log.i("StartApp", "onBackPressed")
    }
}
