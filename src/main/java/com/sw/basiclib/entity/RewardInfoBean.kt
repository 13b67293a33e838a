/*
 * One reward record: eCPM and ADN as strings, the user's group and type, the ad kind and the
 * function id.
 */
package com.sw.basiclib.entity

import com.sw.basiclib.advertisement.base.AdType

data class RewardInfoBean(
    val ecpm: String,
    val adn: String,
    val userValue: String,
    val firstOpenApp: String,
    val userType: String,
    val adType: AdType,
    val functionId: Int
)
