package com.sw.basiclib.advertisement.config

object AdConfig {
    //开启下载二次确认弹窗
    @JvmField
    var OPEN_DOWNLOAD_DIALOG = false

    @JvmField
    var OPEN_LOCAL_CONFIG = false

    /** True while a reward video flow is under way. */
    @JvmField
    var REWARD_VIDEO_LOADING = false

    /** The user's waterfall group. */
    @JvmField
    var USER_VALUE = ""

    @JvmField
    var FIRST_OPEN_APP = true

    /** Where KsEventReportHelper reports events; nothing is reported while it is empty. */
    @JvmField
    var KS_REPORT_URL = ""
}
