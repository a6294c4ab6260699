/*
 * Holds a user id and a MAC string, and either one may be null.
 */
package com.calvano.policeedu.data.model

data class DeviceCheckItem(
    val USERID: String?,
    val MAC: String?
)
