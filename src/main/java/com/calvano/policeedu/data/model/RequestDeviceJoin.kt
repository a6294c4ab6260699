/*
 * Wraps a RequestDevice under a single mutable request field.
 */
package com.calvano.policeedu.data.model

data class RequestDeviceJoin(
    var request: RequestDevice
)
