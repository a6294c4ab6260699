package com.calvano.policeedu.data.model

import com.google.gson.annotations.SerializedName

/** 영상 재생 진행도 데이터 저장 응답 데이터 */
data class SavePlayerResult(
    @SerializedName("resultCode") val resultCode: Int
)
