/*
 * Application subclass whose companion object holds shared key strings, numeric result codes and
 * the three pieces of the video stream player URL. Its onCreate adds nothing to the superclass.
 */
package com.calvano.policeedu.view

import android.app.Application

class GlobalApp : Application() {

    companion object {
        /**
         * Each key's value is its own name, so code that writes and code that reads an entry must
         * both use the same constant.
         */
        const val URL = "URL"
        const val IS_QRCODE = "IS_QRCODE"
        const val INFO = "INFO"
        const val DETAIL = "DETAIL"
        const val SELECT_FILE_NAME = "SELECT_FILE_NAME"
        const val IS_CONTINUE = "IS_CONTINUE"

        /**
         * Zero means success; each failure code is a multiple of 1000.
         */
        const val RESULT_OK = 0
        const val RESULT_NO_SESSION = 1000
        const val RESULT_NO_AUTH = 2000
        const val RESULT_NO_REQ_DATA = 3000
        const val RESULT_EQUAL_DATA = 4000
        const val RESULT_FILE_ERROR = 5000
        const val RESULT_PARAM_NOT_VALID = 6000
        const val RESULT_DATA_NOT_VALID = 7000
        const val RESULT_ERROR = 8000

        // Player URL is built as FIRST + SECOND + file name + LAST; the system property
        // policeedu.stream.url, where set, points FIRST at another stream server.
        val FIRST_PLAYER_URL: String
            get() = System.getProperty("policeedu.stream.url") ?: "http://203.0.113.10:1935/vod/_definist_/"
        const val SECOND_PLAYER_URL = "mobile/low/mp4:"
        const val LAST_PLAYER_URL = ".mp4/playlist.m3u8"
    }

    override fun onCreate() {
        super.onCreate()
    }
}
