package com.calnobex.stuck.sub.entity

/**
 * The signed-in user as the server describes it; vip true means a member.
 */
data class UserInfo(val phone: String, val vip: Boolean)
