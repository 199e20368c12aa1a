/*
 * What sign-in and registration return: the session token and the user.
 */
package com.calnobex.stuck.sub.entity

data class LoginData(val token: String, val userInfo: UserInfo)
