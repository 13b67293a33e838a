// Stand-in for the GroMore mediation SDK (not the real SDK): the reward that a watched video earns.
package com.bytedance.msdk.api.reward

class RewardItem
