// Stand-in for the GroMore mediation SDK (not the real SDK): the reward video ad. A shown video
// plays to its end, earns its reward and is closed.
package com.bytedance.msdk.api.v2.ad.reward

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo

interface GMRewardedAdLoadCallback {
    fun onRewardVideoAdLoad()
    fun onRewardVideoCached()
    fun onRewardVideoLoadFail(adError: AdError)
}

interface GMRewardedAdListener {
    fun onRewardedAdShow()
    fun onRewardClick()
    fun onRewardedAdShowFail(adError: AdError)
    fun onVideoError()
    fun onRewardedAdClosed()
    fun onVideoComplete()
    fun onRewardVerify(rewardItem: RewardItem)
    fun onSkippedVideo()
}

class GMRewardAd(activity: Activity, adUnitId: String) :
    GMBaseAd<GMRewardedAdListener>(activity, adUnitId, "reward video") {

    fun setRewardAdListener(listener: GMRewardedAdListener) {
        this.listener = listener
    }

    fun loadAd(slot: GMAdSlotRewardVideo, callback: GMRewardedAdLoadCallback) = load(callback::onRewardVideoLoadFail) {
        callback.onRewardVideoAdLoad()
        callback.onRewardVideoCached()
    }

    /** Fails to show on a finishing activity. */
    fun showRewardAd(activity: Activity) = GMMediationAdSdk.post {
        listener?.run {
            if (activity.isFinishing) {
                onRewardedAdShowFail(AdError(40003, "show failed: the activity is finishing"))
            } else {
                onRewardedAdShow()
                onVideoComplete()
                onRewardVerify(RewardItem())
                onRewardedAdClosed()
            }
        }
    }
}
