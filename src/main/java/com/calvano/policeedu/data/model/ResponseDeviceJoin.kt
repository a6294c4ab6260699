/*
 * Gson-parsed reply to device registration, carrying a nullable status code and nullable exception
 * text.
 */
package com.calvano.policeedu.data.model

import com.google.gson.annotations.SerializedName

data class ResponseDeviceJoin (
    @SerializedName("response") val response: Int?,
    @SerializedName("exception") val exception: String?
)
