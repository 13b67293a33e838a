/*
 * Builds a GET URL from the configured base and the event name and sends it on a new thread,
 * logging the status code or the failure.
 */
package com.sw.basiclib.analysis.ks_event

import android.content.Context
import android.net.Uri
import com.lanrotro.log.KLog
import com.sw.basiclib.advertisement.config.AdConfig
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reports an event to AdConfig.KS_REPORT_URL, off the main thread.
 */
object KsEventReportHelper {
    @JvmStatic
    fun apiReport(context: Context, event: KsEventEnum) {
        if (AdConfig.KS_REPORT_URL.isEmpty()) {
            KLog.e("ks event ${event.name}: no report url, skipped")
            return
        }
        val url = Uri.parse(AdConfig.KS_REPORT_URL).buildUpon().appendQueryParameter("event", event.name).toString()
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Reading responseCode is what sends the request; any exception, a malformed URL
                // included, is only logged.
                KLog.e("ks event ${event.name}: ${connection.responseCode}")
                connection.disconnect()
            } catch (e: Exception) {
                KLog.e("ks event ${event.name} failed: $e")
            }
        }.start()
    }
}
