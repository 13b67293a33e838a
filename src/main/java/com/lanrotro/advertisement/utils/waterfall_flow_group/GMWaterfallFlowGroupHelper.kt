package com.lanrotro.advertisement.utils.waterfall_flow_group

import android.content.Context
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.sw.basiclib.advertisement.cache.SpUserValue
import com.sw.basiclib.advertisement.config.AdConfig

/**
 * 瀑布流分组: the user's group, G1 (highest) to G4 (lowest), selects the waterfall of the next loads.
 */
object GMWaterfallFlowGroupHelper {
    /** Each group with the eCPM floor that puts a user in it, highest first. */
    private val GROUP_FLOORS = listOf("G1" to 5000f, "G2" to 2000f, "G3" to 500f, "G4" to Float.NEGATIVE_INFINITY)

    @JvmStatic
    fun checkWaterfallFlowGroup(context: Context, ecpm: Float) {
        setGroup(GROUP_FLOORS.first { ecpm >= it.second }.first)
    }

    /** Moves the user to the next lower group; false when the user is in the lowest group or in none. */
    @JvmStatic
    fun checkNextWaterfallFlowGroup(context: Context): Boolean {
        val index = GROUP_FLOORS.indexOfFirst { it.first == SpUserValue.getUserValue() }
        if (index < 0 || index == GROUP_FLOORS.lastIndex) {
            return false
        }
        setGroup(GROUP_FLOORS[index + 1].first)
        return true
    }

    private fun setGroup(group: String) {
        SpUserValue.setUserValue(group)
        AdConfig.USER_VALUE = group
        val info = GMConfigUserInfoForSegment()
        info.customInfos = mapOf("user_value" to group)
        GMMediationAdSdk.setUserInfoForSegment(info)
    }
}
