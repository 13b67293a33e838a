// Stand-in for the GroMore mediation SDK (not the real SDK): the default splash unit that a splash
// load uses while the mediation config has not loaded.
package com.bytedance.msdk.adapter.pangle

class PangleNetworkRequestInfo(val appId: String, val codeId: String)
