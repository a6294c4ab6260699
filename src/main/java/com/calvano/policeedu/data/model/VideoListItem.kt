package com.calvano.policeedu.data.model

/** 영상 목록 */
data class VideoListItem(
    val itemTitle: String?, // 영상 제목
    val _fileName: String?, // 영상 숫자 파일명
    val progressMeasure: String? // 영상 재생 진행도
) {

    /** 확장자를 지정한 파일명 */
    val fileName get() = "${_fileName.toString().padStart(3, '0')}.mp4"
}
