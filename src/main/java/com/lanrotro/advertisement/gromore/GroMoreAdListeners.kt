/*
 * Builds the SDK listener and load-callback objects for splash, banner, native and interstitial
 * ads, each turning SDK events into calls on the app's callback. Load callbacks act on success
 * themselves: splash shows the ad in the container, banner puts the plug's banner view there, and
 * native binds a listener to each ad and renders it, and that listener hands the expressView to
 * the app. The interstitial listener reads and writes the plug's failure count and loading dialog,
 * and it passes show failures back to the plug.
 */
package com.lanrotro.advertisement.gromore

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.lanrotro.log.KLog
import com.sw.basiclib.advertisement.callback.BaseAdCallBack
import com.sw.basiclib.advertisement.callback.InfoFlowAdCallBack
import com.sw.basiclib.advertisement.callback.RewardVideoAdCallBack
import com.sw.basiclib.advertisement.callback.SplashAdCallBack

/*
 * The SDK listeners and load callbacks that GroMorePlug hands on: they join the SDK's answers to
 * the app's callbacks and to the plug's internal members.
 */

internal fun splashAdListener(callBack: SplashAdCallBack) = object : GMSplashAdListener {
    override fun onAdShow() = callBack.onAdShow()

    override fun onAdClicked() = callBack.onAdClicked()

    // The SDK's dismiss reaches the app as a close.
    override fun onAdDismiss() = callBack.onAdClose()
}

/**
 * The splash ad is captured so the success path can show it directly; a load failure passes only
 * the message to the app.
 */
internal fun splashAdLoadCallback(callBack: SplashAdCallBack, splashAd: GMSplashAd, container: ViewGroup) =
    object : GMSplashAdLoadCallback {
        override fun onSplashAdLoadSuccess() = splashAd.showAd(container)

        override fun onSplashAdLoadFail(adError: AdError) = callBack.onError(adError.message)
    }

/**
 * The callback may be null, and each event is then dropped.
 */
internal fun bannerAdListener(callBack: BaseAdCallBack?) = object : GMBannerAdListener {
    override fun onAdShow() {
        callBack?.onAdShow()
    }

    override fun onAdClicked() {
        callBack?.onAdClicked()
    }
}

internal fun bannerAdLoadCallback(callBack: BaseAdCallBack?, container: ViewGroup, plug: GroMorePlug) =
    object : GMBannerAdLoadCallback {
        override fun onAdLoaded() {
            // Clearing first makes the banner the container's only child, whatever was there
            // before.
            container.removeAllViews()
            // Reads the banner ad from the plug when the load lands, so the plug must hold it by
            // then; if it or its view is null, nothing is added.
            plug.mTTBannerViewAd?.bannerView?.let { container.addView(it) }
        }

        override fun onAdFailedToLoad(adError: AdError) {
            callBack?.onError(adError.message)
        }
    }

internal fun infoAdLoadCallback(callBack: InfoFlowAdCallBack?, plug: GroMorePlug) = object : GMNativeAdLoadCallback {
    override fun onAdLoaded(ads: List<GMNativeAd>) {
        // Each ad gets its own listener before render, so its render success reaches the app; an
        // empty list calls nothing.
        for (ad in ads) {
            plug.bindInfoAdListener(ad, callBack)
            ad.render()
        }
    }

    override fun onAdLoadedFail(adError: AdError) {
        callBack?.onError(adError.message)
    }
}

internal fun infoNativeAdListener(callBack: InfoFlowAdCallBack?, ad: GMNativeAd) = object : GMNativeAdListener {
    override fun onRenderSuccess() {
        // The captured ad supplies its rendered expressView to the app.
        callBack?.onRenderSuccess(ad.expressView)
    }

    override fun onAdClicked() {
        callBack?.onAdClicked()
    }
}

internal fun interstitialFullAdListener(
    plug: GroMorePlug,
    callBack: RewardVideoAdCallBack?,
    context: Activity,
    adPosId: String,
    fromRewardVideo: Boolean
) = object : GMInterstitialFullAdListener {
    override fun onInterstitialFullShow() {
        KLog.e("onInterstitialFullShow")
        // A shown ad resets the plug's failure count, so later load failures count from zero
        // again.
        plug.mNewInsertErrorTimes = 0
        // A reward video that failed falls back to this interstitial with its loading dialog open.
        plug.mLoadingDialog?.cancel()
        // Cleared so the plug holds no dialog that is already cancelled.
        plug.mLoadingDialog = null
        callBack?.onAdShow()
    }

    override fun onInterstitialFullShowFail(adError: AdError) {
        // The plug decides what follows a failed show, given the unit and whether this came from a
        // reward video.
        plug.onInterstitialFullAdError(context, adPosId, callBack, adError.message, fromRewardVideo)
    }

    override fun onInterstitialFullClosed() {
        callBack?.onAdClose()
    }
}
