/*
 * Wraps the shared Retrofit API service so that callers get decoded response bodies from suspend
 * calls. Lecture lookups and progress saves spread a LectureInfo's five sequence values into
 * separate request arguments. The two device calls first turn their request models into Gson JSON
 * objects. The class holds no state of its own, every call reaches the service through
 * RetrofitCommunication, and each must run inside a coroutine.
 */
package com.calvano.policeedu.data.dataSource

import com.calvano.policeedu.data.model.DeviceCheckInfo
import com.calvano.policeedu.data.model.LectureDetail
import com.calvano.policeedu.data.model.LectureDetailResult
import com.calvano.policeedu.data.model.LectureInfo
import com.calvano.policeedu.data.model.QrCodeRequest
import com.calvano.policeedu.data.model.QrCodeResponse
import com.calvano.policeedu.data.model.RequestDeviceJoin
import com.calvano.policeedu.data.model.ResponseDeviceCheckInfo
import com.calvano.policeedu.data.model.ResponseDeviceJoin
import com.calvano.policeedu.data.model.SavePlayerResult
import com.calvano.smartkcsi_kotlin_ver.retrofit.RetrofitCommunication

class RemoteDataSource {
    /**
     * Throws NullPointerException when the response has no body, as Retrofit gives for a
     * non-success status, instead of returning null.
     */
    suspend fun selectLectureInformation(lectureInfo: LectureInfo): LectureDetailResult {
        return RetrofitCommunication.apiService.selectLectureInformation(
            lectureInfo.memberSeq,
            lectureInfo.courseActiveSeq,
            lectureInfo.organizationSeq,
            lectureInfo.itemSeq,
            lectureInfo.courseApplySeq
        ).body()!!
    }

    suspend fun qrCodeToUrl(qrCodeRequest: QrCodeRequest): QrCodeResponse {
        return RetrofitCommunication.apiService.qrCodeToUrl(
            qrCodeRequest.courseId,
            qrCodeRequest.memberSeq
        ).body()!!
    }

    suspend fun deviceCheck(deviceCheckInfo: DeviceCheckInfo): ResponseDeviceCheckInfo {
        // The request model is sent as a JsonObject tree built by the shared Gson instance, not as
        // separate arguments.
        val jsonDeviceCheckInfo =
            RetrofitCommunication.getGson().toJsonTree(deviceCheckInfo).asJsonObject
        return RetrofitCommunication.apiService.deviceCheck(jsonDeviceCheckInfo).body()!!
    }

    suspend fun insertDevice(requestDeviceJoin: RequestDeviceJoin): ResponseDeviceJoin {
        val jsonRequestDeviceJoin =
            RetrofitCommunication.getGson().toJsonTree(requestDeviceJoin).asJsonObject
        return RetrofitCommunication.apiService.insertDevice(jsonRequestDeviceJoin).body()!!
    }

    suspend fun savePlayerData(lectureInfo: LectureInfo, lectureDetail: LectureDetail): SavePlayerResult {
        return RetrofitCommunication.apiService.savePlayerData(
            lectureInfo.memberSeq,
            lectureInfo.courseActiveSeq,
            lectureInfo.organizationSeq,
            lectureInfo.itemSeq,
            lectureInfo.courseApplySeq,
            lectureDetail.location!!,
            lectureDetail._progressMeasure!!,
            lectureDetail.completionState!!,
            lectureDetail._attempt!!,
        ).body()!!
    }
}
