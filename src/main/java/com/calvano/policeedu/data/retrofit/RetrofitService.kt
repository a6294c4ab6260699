package com.calvano.policeedu.data.retrofit

import com.google.gson.JsonObject
import com.calvano.policeedu.data.model.LectureDetailResult
import com.calvano.policeedu.data.model.QrCodeResponse
import com.calvano.policeedu.data.model.ResponseDeviceCheckInfo
import com.calvano.policeedu.data.model.ResponseDeviceJoin
import com.calvano.policeedu.data.model.SavePlayerResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * API 통신 서비스
 */
interface RetrofitService {

    /** QR코드 스캔 결과 URL 파라미터로 변환 */
    @FormUrlEncoded
    @POST("mypage/training/mobile/getQrCodeReader.do")
    suspend fun qrCodeToUrl(
        @Field("courseId") courseId: String,
        @Field("memberSeq") memberSeq: String
    ): Response<QrCodeResponse>

    /** 강의 상세 정보 조회 */
    @FormUrlEncoded
    @POST("api/learning/progresslocation/detail.do")
    suspend fun selectLectureInformation(
        @Field("memberSeq") memberSeq: String,
        @Field("courseActiveSeq") courseActiveSeq: String,
        @Field("organizationSeq") organizationSeq: String,
        @Field("itemSeq") itemSeq: String,
        @Field("courseApplySeq") courseApplySeq: String
    ): Response<LectureDetailResult>

    /** 재생 진행 상태 저장 */
    @FormUrlEncoded
    @POST("api/learning/progresslocation/update.do")
    suspend fun savePlayerData(
        @Field("memberSeq") memberSeq: String,
        @Field("courseActiveSeq") courseActiveSeq: String,
        @Field("organizationSeq") organizationSeq: String,
        @Field("itemSeq") itemSeq: String,
        @Field("courseApplySeq") courseApplySeq: String,
        @Field("location") location: String,
        @Field("progressMeasure") progressMeasure: String,
        @Field("completionStatus") completionStatus: String,
        @Field("attempt") attempt: String
    ): Response<SavePlayerResult>

    /** 기기 등록 체크 */
    @POST("DeviceCheckRequest.do")
    suspend fun deviceCheck(@Body request: JsonObject): Response<ResponseDeviceCheckInfo>

    /** 기기 등록(디바이스 추가) */
    @POST("DeviceRequest.do")
    suspend fun insertDevice(@Body request: JsonObject): Response<ResponseDeviceJoin>
}
