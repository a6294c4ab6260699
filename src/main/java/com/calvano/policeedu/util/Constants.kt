package com.calvano.policeedu.util

object Constants {
    // 개발
    private const val DEV_SERVER_URL = "http://dev-server.example/" // 개발 테스트 서버

    // 운영
    private const val SERVER_URL = "https://app-server.example/" // 실 서버

    //default : 로그인 페이지
    const val START_URL = "loginForm.do?app=M&courseActiveSeq=0&courseMasterSeq=0&courseApplySeq=0"

    /**
     * Being const, this choice is fixed at build time. False makes serverUrl return SERVER_URL.
     */
    private const val isDeveloping = false

    /** The system property policeedu.server.url, where set, points the app at another server. */
    val serverUrl: String
        get() = System.getProperty("policeedu.server.url") ?: if (isDeveloping) DEV_SERVER_URL else SERVER_URL
}
