package com.sw.basiclib.event.anim

/** Posted false when a reward video starts loading, true when its flow ends. */
data class AnimStatusEvent(val status: Boolean)
