// Stand-in for Umeng analytics (not the real SDK): an event is logged, not sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEventObject(context: Context, eventId: String, map: Map<String, Any>?) {
        Log.i("MobclickAgent", "event $eventId $map")
    }
}
