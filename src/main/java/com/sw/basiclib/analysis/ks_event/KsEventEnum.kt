/*
 * Names the events that KsEventReportHelper sends; the enum name becomes the query value.
 */
package com.sw.basiclib.analysis.ks_event

enum class KsEventEnum {
    WATCH_AD
}
