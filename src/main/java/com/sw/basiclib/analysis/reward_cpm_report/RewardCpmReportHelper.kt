/*
 * Appends each reward record to a JSON array that is stored as a single string in
 * SharedPreferences.
 */
package com.sw.basiclib.analysis.reward_cpm_report

import com.sw.basiclib.entity.RewardInfoBean
import com.sw.basiclib.utils.SpUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the reward records still to be reported, as a JSON array.
 */
object RewardCpmReportHelper {
    private const val REWARD_CPM_INFO = "reward_cpm_info"

    @JvmStatic
    fun addRewardCpmInfo(bean: RewardInfoBean) {
        // A missing key starts an empty array; stored text that is not a JSON array makes the
        // constructor throw.
        val list = JSONArray(SpUtils.sp.getString(REWARD_CPM_INFO, "[]"))
        list.put(
            JSONObject()
                .put("ecpm", bean.ecpm)
                .put("adn", bean.adn)
                .put("userValue", bean.userValue)
                .put("firstOpenApp", bean.firstOpenApp)
                .put("userType", bean.userType)
                .put("adType", bean.adType.name)
                .put("functionId", bean.functionId)
        )
        // The whole array is rewritten on each call, one entry longer each time.
        SpUtils.sp.edit().putString(REWARD_CPM_INFO, list.toString()).apply()
    }
}
