/*
 * Passes each lecture, QR code, device and playback-progress request unchanged to a
 * RemoteDataSource and returns its result, with no mapping, caching or error handling here. Every
 * method is suspend, so callers must invoke it from a coroutine, and any exception from the data
 * source reaches the caller as is.
 */
package com.calvano.policeedu.data.repository

import com.calvano.policeedu.data.dataSource.RemoteDataSource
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

class Repository {

    /**
     * Each Repository builds its own data source rather than receiving one, and all five methods
     * go through this one instance.
     */
    private val remoteDataSource = RemoteDataSource()

    /** 강의 상세 정보 조회 */
    suspend fun selectLectureInformation(lectureInfo: LectureInfo): LectureDetailResult =
        remoteDataSource.selectLectureInformation(lectureInfo)

    /** QR 코드 스캔 결과 URL 파라미터로 변환 */
    suspend fun qrCodeToUrl(qrCodeRequest: QrCodeRequest): QrCodeResponse =
        remoteDataSource.qrCodeToUrl(qrCodeRequest)

    /** 기기 등록 체크 */
    suspend fun deviceCheck(deviceCheckInfo: DeviceCheckInfo): ResponseDeviceCheckInfo =
        remoteDataSource.deviceCheck(deviceCheckInfo)

    /** 기기 등록 */
    suspend fun insertDevice(requestDeviceJoin: RequestDeviceJoin): ResponseDeviceJoin =
        remoteDataSource.insertDevice(requestDeviceJoin)

    /** 재생 진행 상태 저장 */
    suspend fun savePlayerData(
        lectureInfo: LectureInfo,
        lectureDetail: LectureDetail
    ): SavePlayerResult =
        remoteDataSource.savePlayerData(lectureInfo, lectureDetail)
}
