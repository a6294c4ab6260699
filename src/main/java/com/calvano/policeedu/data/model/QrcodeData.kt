package com.calvano.policeedu.data.model

/**
 * QR code file location, carried inside QrCodeResponse.data.
 */
data class QrcodeData(
    val filePath: String, // QR 코드 파일 경로
    val fileName: String  // 파일 이름
)
