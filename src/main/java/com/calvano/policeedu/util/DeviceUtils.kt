/*
 * Reads device, SIM and app details from Android system services and Build, and checks the format
 * of a phone number. Each method is a standalone static call that takes what it needs, usually a
 * Context, and there is no shared state.
 */
package com.calvano.policeedu.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.regex.Pattern

object DeviceUtils {
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * 전화번호 가져오기
     * @param context
     * @return phone
     */
    fun getMdn(context: Context): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var telePhoneNum = telephonyManager.line1Number

        if (telePhoneNum != null) {
            if (telePhoneNum.startsWith("+")) {
                // Only numbers in international form are rewritten, turning the +82 prefix into a
                // leading 0, so +821012345678 becomes 01012345678. A null or already-local number
                // passes through unchanged.
                telePhoneNum = telePhoneNum.replace("+82", "0")
            }
        }
        return telePhoneNum
    }

    /**
     * 휴대폰 번호 유효성 검증
     * @param str
     * @return boolean(true/false)
     */
    fun isCellPhoneNum(str: String) : Boolean {
        // Accepts 010, 011 or 016 to 019, then 3 or 4 digits, then 4 digits, with nothing else
        // around them: 01012345678 matches, but 010-1234-5678 does not.
        return Pattern.matches("^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$", str)
    }

    /**
     * 이통사 정보 가져오기
     * @param context
     * @return string
     */
    fun getOperatorName(context: Context): String {
        val tm: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val provider = tm.networkOperatorName.lowercase(Locale.getDefault())
        // Order matters: "skt" is tested before "kt" because it contains "kt" and would otherwise
        // map to KT. Names that match none of the cases give an empty string.
        return when {
            provider.contains("skt") -> {
                "SKT"
            }
            provider.contains("kt") -> {
                "KT"
            }
            provider.contains("lg") -> {
                "LGU"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 현재 패키지명 가져오기
     * @param context
     * @return string
     */
    fun getPackageName(context: Context): String {
        return context.packageName
    }

    /**
     * Android OS Version 가져오기
     * @return string
     */
    fun getAndroidVersion() : String {
        return Build.VERSION.RELEASE
    }

    /**
     * mobile model 가져오기
     * @return string
     */
    fun getModelName() : String {
        return Build.MODEL
    }

    /**
     * 현재 버전명 가져오기
     * @return string
     */
    fun getAppVersionName(context: Context) : String {
        val manager = context.packageManager
        var m_strAppVersionName = ""

        try {
            val packInfo = manager.getPackageInfo(context.packageName, 0)
            m_strAppVersionName = packInfo.versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Stays empty when the package lookup fails.
        return m_strAppVersionName
    }
}
