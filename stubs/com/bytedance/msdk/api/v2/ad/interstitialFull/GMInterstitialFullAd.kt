// Stand-in for the GroMore mediation SDK (not the real SDK): the full-screen interstitial ad.
package com.bytedance.msdk.api.v2.ad.interstitialFull

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull

interface GMInterstitialFullAdLoadCallback {
    fun onInterstitialFullLoadFail(adError: AdError)
    fun onInterstitialFullCached()
    fun onInterstitialFullAdLoad()
}

interface GMInterstitialFullAdListener {
    fun onInterstitialFullShow()
    fun onInterstitialFullShowFail(adError: AdError)
    fun onInterstitialFullClosed()
}

class GMInterstitialFullAd(activity: Activity, adUnitId: String) :
    GMBaseAd<GMInterstitialFullAdListener>(activity, adUnitId, "interstitial full") {

    var isReady = false
        private set

    fun setAdInterstitialFullListener(listener: GMInterstitialFullAdListener) {
        this.listener = listener
    }

    fun loadAd(slot: GMAdSlotInterstitialFull, callback: GMInterstitialFullAdLoadCallback) =
        load(callback::onInterstitialFullLoadFail) {
            isReady = true
            callback.onInterstitialFullAdLoad()
            callback.onInterstitialFullCached()
        }

    /** Shows the ad, which the user then closes; it fails to show on a finishing activity. */
    fun showAd(activity: Activity) = GMMediationAdSdk.post {
        if (activity.isFinishing) {
            listener?.onInterstitialFullShowFail(AdError(40003, "show failed: the activity is finishing"))
        } else {
            // Show and close are reported back to back with nothing drawn on screen, while the
            // real SDK shows a full-screen ad and reports closing only once it is dismissed.
            listener?.onInterstitialFullShow()
            listener?.onInterstitialFullClosed()
        }
    }

    override fun destroy() {
        super.destroy()
        isReady = false
    }
}
