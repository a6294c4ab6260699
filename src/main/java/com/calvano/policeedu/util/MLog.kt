/*
 * Forwards tagged messages to android.util.Log at verbose, debug, info, warning or error level,
 * but only in debug builds. In release builds each call does nothing, so the messages never reach
 * the log.
 */
package com.calvano.policeedu.util

import android.util.Log
import com.calvano.policeedu.BuildConfig

class MLog {
    companion object {
        fun v(tag: String?, text: String?) {
            if (BuildConfig.DEBUG) {
                Log.v(tag, text!!)
            }
        }

        fun d(tag: String?, text: String?) {
            if (BuildConfig.DEBUG) {
                Log.d(tag, text!!)
            }
        }

        fun i(tag: String?, text: String?) {
            if (BuildConfig.DEBUG) {
                Log.i(tag, text!!)
            }
        }

        fun w(tag: String?, text: String?) {
            if (BuildConfig.DEBUG) {
                Log.w(tag, text!!)
            }
        }

        fun e(tag: String?, text: String?) {
            if (BuildConfig.DEBUG) {
                Log.e(tag, text!!)
            }
        }
    }
}
