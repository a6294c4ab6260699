/*
 * Connects a WebView-hosted learning site to the app. The ViewModel exposes its state as read-only
 * LiveData, and its inner WebViewClient, WebChromeClient and JavaScript bridge classes write into
 * the same private SingleLiveEvent fields as pages load, report progress or navigate. Device
 * checks and QR lookups go through a lazily created Repository and set the shared loading flag
 * around each request. Navigation to the sendeventtoapp scheme becomes lecture or user-id events
 * instead of page loads, and remote-learning links first check that three apps are installed. The
 * inner classes hold a reference to their ViewModel, so each one has to be created from a
 * WebViewModel instance.
 */
package com.calvano.policeedu.viewmodel

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.calvano.policeedu.R
import com.calvano.policeedu.base.BaseViewModel
import com.calvano.policeedu.data.model.DeviceCheckInfo
import com.calvano.policeedu.data.model.LectureInfo
import com.calvano.policeedu.data.model.QrCodeRequest
import com.calvano.policeedu.data.model.QrCodeResponse
import com.calvano.policeedu.data.model.ResponseDeviceCheckInfo
import com.calvano.policeedu.data.repository.Repository
import com.calvano.policeedu.util.Constants
import com.calvano.policeedu.util.DialogUtils
import com.calvano.policeedu.util.MLog
import com.calvano.policeedu.util.SingleLiveEvent

import java.net.URLDecoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewModel : BaseViewModel() {
    /**
     * Created on first use, which is the first deviceCheck or qrCodeToUrl call.
     */
    private val repository by lazy { Repository() }
    /**
     * Each private SingleLiveEvent is written inside this class and exposed read-only through the
     * getter with the same name minus the underscore.
     */
    private val _lectureInfo = SingleLiveEvent<LectureInfo>()
    private val _webViewUrl = SingleLiveEvent<String>()
    private val _progressBar = SingleLiveEvent<Int>()
    private val _deviceCheck = SingleLiveEvent<ResponseDeviceCheckInfo>()
    val deviceCheck: LiveData<ResponseDeviceCheckInfo>
        get() = _deviceCheck
    private val _qrCodeResponse = SingleLiveEvent<QrCodeResponse>()
    val qrCodeResponse: LiveData<QrCodeResponse>
        get() = _qrCodeResponse
    private val _isReadQr = SingleLiveEvent<Boolean>()
    val isReadQr: LiveData<Boolean>
        get() = _isReadQr
    private val _userId = SingleLiveEvent<String>()
    val userId: LiveData<String>
        get() = _userId
    val lectureInfo: LiveData<LectureInfo> get() = _lectureInfo
    val webViewUrl: LiveData<String> get() = _webViewUrl
    val progressBar: LiveData<Int> get() = _progressBar

    /**
     * Sets the loading flag, then stores the repository result and clears the flag. If the call
     * throws, exceptionHandler receives the exception and this block never clears the flag.
     */
    fun deviceCheck(deviceCheckInfo: DeviceCheckInfo) {
        _isLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            _deviceCheck.value = repository.deviceCheck(deviceCheckInfo)
            withContext(Dispatchers.Main) {
                _isLoading.value = false
            }
        }
    }

    /**
     * Follows the same loading-flag pattern as deviceCheck, turning a QR request into a response
     * for observers.
     */
    fun qrCodeToUrl(qrCodeRequest: QrCodeRequest) {
        _isLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            _qrCodeResponse.value = repository.qrCodeToUrl(qrCodeRequest)
            withContext(Dispatchers.Main) {
                _isLoading.value = false
            }
        }
    }

    /**
     * Returns true only when all eight checked fields are non-empty. itemSeq is not checked, so a
     * LectureInfo with an empty itemSeq and every other field filled still passes.
     */
    fun dataCheck(lectureInfo: LectureInfo): Boolean =
        lectureInfo.title.isNotEmpty() &&
                lectureInfo.itemTitle.isNotEmpty() &&
                lectureInfo.filePath.isNotEmpty() &&
                lectureInfo.fileCount.isNotEmpty() &&
                lectureInfo.memberSeq.isNotEmpty() &&
                lectureInfo.courseActiveSeq.isNotEmpty() &&
                lectureInfo.organizationSeq.isNotEmpty() &&
                lectureInfo.courseApplySeq.isNotEmpty()

    /**
     * Sends the URL once to whoever observes webViewUrl. Loading the page is left to that
     * observer.
     */
    fun loadUrl(url: String) {
        _webViewUrl.value = url
    }

    /**
     * Holds methods that page script can reach once an instance is added to the WebView as a
     * JavaScript interface.
     */
    inner class AndroidBridge {
        @JavascriptInterface
        fun resToast(args: String) {
            // Only the exact string "on" enables QR reading; any other value disables it. Pages call
            // this on the WebView's bridge thread, so the value is posted to the main thread.
            _isReadQr.postValue(args == "on")
        }

        /**
         * Writes the flag with value rather than postValue, so this must run on the main thread.
         * It follows the same "on" rule as resToast.
         */
        fun resData(args: String) {
            _isReadQr.value = args == "on"
        }
    }

    /**
     * The context supplies strings, the PackageManager, dialogs and startActivity for the URL
     * handling below.
     */
    inner class CommonWebViewClient(val context: Context) : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The same loading flag is also used by the network calls, so a page load and a
            // request can each turn off the other's spinner.
            _isLoading.value = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            _isLoading.value = false
            // QR reading is only enabled outside the login pages
            _isReadQr.value =
                !url!!.contains("loginForm.do") && !url.contains("login.do")
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest
        ): Boolean {
            // The URL is percent-decoded before any matching, so the custom-scheme checks see the
            // decoded text. The player event's parameters are read from the raw request.url, which
            // decodes each value once, and the raw URL is also what gets passed to startActivity.
            val mUrl = URLDecoder.decode(request.url.toString(), "UTF-8")

            MLog.d("wiziLog", mUrl)
            // Events sent from the web page to the app through a custom scheme
            if (mUrl.contains("sendeventtoapp:")) {
                if (mUrl.contains("sendeventtoapp://playerInfo")) {
                    val uri = request.url

                    // A missing query parameter becomes an empty string, which dataCheck then
                    // rejects for every field except itemSeq.
                    _lectureInfo.value = LectureInfo(
                        uri.getQueryParameter("title") ?: "",
                        uri.getQueryParameter("itemTitle") ?: "",
                        uri.getQueryParameter("filePath") ?: "",
                        uri.getQueryParameter("fileCount") ?: "",
                        uri.getQueryParameter("memberSeq") ?: "",
                        uri.getQueryParameter("courseActiveSeq") ?: "",
                        uri.getQueryParameter("organizationSeq") ?: "",
                        uri.getQueryParameter("itemSeq") ?: "",
                        uri.getQueryParameter("courseApplySeq") ?: ""
                    )
                    return true
                } else if (mUrl.contains("sendeventtoapp://regist?userid=")) {
                    _userId.value = mUrl.replace("sendeventtoapp://regist?userid=", "")
                    return true
                }
                return true
            } else {
                // Returning true stops the WebView from loading the download page.
                if (mUrl.contains("/web/download.html")) {
                    return true
                }
                // Remote learning links need the VPN, OTP and remote desktop apps installed
                if (mUrl.contains("axvpn://") || mUrl.contains("axotp://") || mUrl.contains("policeeduboda://")) {
                    val packageNames: Array<String> = arrayOf(
                        context.getString(R.string.axgate_otp_pkg),
                        context.getString(R.string.axgate_vpn_pkg),
                        context.getString(R.string.cloudboda_pkg)
                    )
                    val packageManager: PackageManager = context.packageManager
                    // Packages are checked in array order. The first missing one shows the dialog
                    // and returns, so each link produces at most one dialog. Pressing OK loads the
                    // download page from Constants.serverUrl.
                    for (packageName in packageNames) {
                        if (!isAppInstalled(packageName, packageManager)) {
                            DialogUtils.showSimpleDialog(
                                context,
                                context.getString(R.string.info),
                                context.getString(R.string.remote_learing_not_app_install),
                                context.getString(R.string.ok_btn)
                            ) { _, _ ->
                                view!!.loadUrl(Constants.serverUrl + "/" + context.getString(R.string.remote_learing_download_page))
                            }
                            return true
                        }
                    }
                    // Any exception from startActivity, for example when no app handles the
                    // scheme, is ignored, and the link still counts as handled.
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    } catch (e: Exception) {
                    }
                    return true
                }
                // Store links are opened through an ACTION_VIEW intent, while itms-apps links
                // below are simply blocked.
                if (mUrl.contains("market://")) {
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    } catch (e: Exception) {
                    }
                    return true
                }
                if (mUrl.contains("itms-apps://")) {
                    return true
                }
                // Every other URL falls back to the default handling, which lets the WebView load
                // it.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message) {
            // This resends the form data without asking the user; the default would answer
            // dontResend as well.
            resend.sendToTarget()
        }

        /**
         * An app counts as installed when getPackageInfo finds it. NameNotFoundException means
         * false, and any other exception is passed to the caller.
         */
        fun isAppInstalled(packageName: String, packageManager: PackageManager): Boolean {
            var installed: Boolean
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                installed = true
            } catch (e: PackageManager.NameNotFoundException) {
                installed = false
            }
            return installed
        }
    }

    inner class CommonChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Each progress report, from 0 to 100, is forwarded once to the progressBar observer.
            _progressBar.value = newProgress
        }
    }
}
