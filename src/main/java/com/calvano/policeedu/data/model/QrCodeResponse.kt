/*
 * Wraps a QR code reply: success flag, code, message and file data.
 */
package com.calvano.policeedu.data.model

data class QrCodeResponse(
    val success: Boolean,
    val code: String,
    val message: String,
    val data: QrcodeData
)
