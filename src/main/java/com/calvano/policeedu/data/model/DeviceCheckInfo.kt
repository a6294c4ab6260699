/*
 * Wraps one DeviceCheckItem in an object whose only field is named request.
 */
package com.calvano.policeedu.data.model

data class DeviceCheckInfo(
    val request: DeviceCheckItem
)
