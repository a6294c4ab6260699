package com.calvano.policeedu.data.model

/**
 * Both identifiers are carried as strings rather than numbers.
 */
data class QrCodeRequest(
    val courseId: String,  // 강의 순번
    val memberSeq: String  // 회원 순번
)
