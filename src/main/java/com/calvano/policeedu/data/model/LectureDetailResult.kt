/*
 * Pairs a Gson-mapped integer result code with an optional LectureDetail.
 */
package com.calvano.policeedu.data.model

import com.google.gson.annotations.SerializedName

data class LectureDetailResult(
    @SerializedName("resultCode")
    val resultCode: Int,
    @SerializedName("detail")
    val detail: LectureDetail?
)
