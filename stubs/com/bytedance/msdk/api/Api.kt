// Stand-in for the GroMore mediation SDK (not the real SDK): its error, eCPM and option types and
// its view helpers.
package com.bytedance.msdk.api

import android.content.Context

class AdError(
    val code: Int,
    val message: String,
    val thirdSdkErrorCode: Int = code,
    val thirdSdkErrorMessage: String = message
)

/** The ADN, unit id and eCPM of the ad that was served. */
class GMAdEcpmInfo(val adNetworkPlatformId: String, val adNetworkRitId: String, val preEcpm: String)

class AdmobNativeAdOptions {
    fun setAdChoicesPlacement(placement: Int) = this
    fun setRequestMultipleImages(multiple: Boolean) = this
    fun setReturnUrlsForImageAssets(urls: Boolean) = this
}

object UIUtils {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidthDp(context: Context): Float =
        context.resources.displayMetrics.let { it.widthPixels / it.density }
}
