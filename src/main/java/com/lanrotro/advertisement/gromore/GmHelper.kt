package com.lanrotro.advertisement.gromore

import com.bytedance.msdk.api.GMAdEcpmInfo

/**
 * Reads the eCPM and the ADN of the ad that was shown.
 */
object GmHelper {
    @JvmStatic
    fun getEcpm(info: GMAdEcpmInfo?): String = info?.preEcpm ?: "0"

    @JvmStatic
    fun getAdn(info: GMAdEcpmInfo?): String = info?.adNetworkPlatformId ?: ""
}
