/*
 * Holds the current password and its replacement for a password change.
 */
package com.galnolor.esiotkit.network.model

data class ChangePwdRequest(
    val original_password: String,
    val password: String
)
