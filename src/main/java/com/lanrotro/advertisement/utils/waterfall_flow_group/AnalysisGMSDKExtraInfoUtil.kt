package com.lanrotro.advertisement.utils.waterfall_flow_group

import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.sw.basiclib.advertisement.config.AdConfig
import org.json.JSONObject

/**
 * Takes the user value that the SDK's extra info carries, or "no match" when it carries none.
 */
object AnalysisGMSDKExtraInfoUtil {
    @JvmStatic
    fun analysis() {
        val userValue = JSONObject(GMMediationAdSdk.getGMSDKExtraInfo()).optString("user_value")
        AdConfig.USER_VALUE = userValue.ifEmpty { "no match" }
    }
}
