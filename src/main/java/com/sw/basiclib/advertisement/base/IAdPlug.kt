/*
 * Declares the ad operations that the app calls, whatever ad network serves them, and AdType, the
 * kind recorded with each reward.
 */
package com.sw.basiclib.advertisement.base

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.sw.basiclib.advertisement.callback.BaseAdCallBack
import com.sw.basiclib.advertisement.callback.InfoFlowAdCallBack
import com.sw.basiclib.advertisement.callback.RewardVideoAdCallBack
import com.sw.basiclib.advertisement.callback.SplashAdCallBack

enum class AdType {
    REWARD_VIDEO
}

/**
 * 广告插件: what the app calls to show and release ads.
 */
interface IAdPlug {
    fun init(context: Context, adAppId: String, adAppKey: String)

    fun showSplashAd(
        context: Activity,
        adPosId: String,
        adAppId: String,
        defaultSplashConfig: String,
        adContainer: ViewGroup,
        callBack: SplashAdCallBack
    )

    fun showBannerAd(context: Activity, adPosId: String, container: ViewGroup, height: Int, callBack: BaseAdCallBack?)

    /**
     * Takes two units; GroMorePlugTest expects the interstitial one to be shown when no reward
     * video can be shown.
     */
    fun showRewardVideoAd(
        context: Activity,
        rewardVideoAdPosId: String,
        interstitialAdPosId: String,
        scenarioId: String,
        functionId: Int,
        callBack: RewardVideoAdCallBack
    )

    fun loadInfoFlowAd(
        context: Context,
        adPosId: String,
        functionId: Int,
        container: ViewGroup?,
        callBack: InfoFlowAdCallBack?,
        width: Int,
        height: Int
    )

    /**
     * fromRewardVideo marks a call that is itself the fallback of a reward video; reportEcpm and
     * halfInsert default to false so callers may leave them out.
     */
    fun showInsertFullAd(
        context: Activity,
        adPosId: String,
        scenarioId: String,
        functionId: Int,
        callBack: RewardVideoAdCallBack?,
        fromRewardVideo: Boolean,
        reportEcpm: Boolean = false,
        halfInsert: Boolean = false
    )

    fun releaseInfoFlowAd()

    fun releaseBannerAd()

    fun releaseInsertAd()

    fun releaseRewardVideoAd()

    /**
     * Releases every held ad; GroMorePlugTest expects loads still waiting for the config to be
     * dropped too.
     */
    fun release()
}
