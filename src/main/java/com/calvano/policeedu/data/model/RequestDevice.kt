/*
 * Collects device, OS, app and user identifiers as nullable strings; only MAC is fixed after
 * construction.
 */
package com.calvano.policeedu.data.model

data class RequestDevice(
    val MAC: String?,
    var MDN: String?,
    var OS_Type: String?,
    var OS_ver: String?,
    var MODEL: String?,
    var DeviceID: String?,
    var Provider: String?,
    var TOKEN: String?,
    var Appver: String?,
    var AppName: String?,
    var USERID: String?,
    var DESC: String? // 디바이스 설명
)
