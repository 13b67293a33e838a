package com.sw.basiclib.advertisement.callback

import android.view.View

/**
 * The callbacks that the app hands to the ad plug-in.
 */
interface BaseAdCallBack {
    fun onAdShow()
    fun onAdClicked()
    fun onAdClose()
    fun onError(message: String)
}

interface RewardVideoAdCallBack : BaseAdCallBack {
    fun onAdComplete()
    fun onReward()
}

interface SplashAdCallBack : BaseAdCallBack

interface InfoFlowAdCallBack : BaseAdCallBack {
    /** A native ad has rendered: the app places its view. */
    fun onRenderSuccess(view: View)
}
