// Stand-in for the GroMore mediation SDK (not the real SDK): what its ads share. An ad loads from
// the stand-in ad server of GMMediationAdSdk, and its view is a plain labelled view.
package com.bytedance.msdk.api.v2.ad

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.v2.GMMediationAdSdk

abstract class GMBaseAd<L> internal constructor(
    protected val context: Context,
    protected val adUnitId: String,
    private val kind: String
) {
    protected var listener: L? = null

    /** The ADN, unit and eCPM of the loaded ad. */
    var showEcpm: GMAdEcpmInfo? = null
        private set

    /** Loads the ad; [unitId] is null, and the load fails, while the config has not loaded. */
    protected fun load(
        fail: (AdError) -> Unit,
        unitId: String? = adUnitId.takeIf { GMMediationAdSdk.configLoadSuccess() },
        loaded: () -> Unit
    ) = GMMediationAdSdk.serve(kind, unitId, fail) {
        showEcpm = it
        loaded()
    }

    protected fun adView(clicked: () -> Unit): View = TextView(context).apply {
        text = "$kind ad $adUnitId"
        setOnClickListener { clicked() }
    }

    /** Drops the ad and its listener. */
    open fun destroy() {
        listener = null
        showEcpm = null
    }
}
