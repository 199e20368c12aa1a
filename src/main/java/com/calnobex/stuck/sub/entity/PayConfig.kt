package com.calnobex.stuck.sub.entity

/**
 * paySwitch shows the member entry in the mine menu; active says a promotion is running.
 */
data class PayConfig(val paySwitch: Boolean, val active: Boolean)
