/*
 * Gson-parsed reply to the device registration check; each field is null when its key is missing.
 */
package com.calvano.policeedu.data.model

import com.google.gson.annotations.SerializedName

data class ResponseDeviceCheckInfo (
    @SerializedName("response") val response: Int?,
    @SerializedName("mac_address") val mac_address: String?,
    @SerializedName("userid") val userid: String?
)
