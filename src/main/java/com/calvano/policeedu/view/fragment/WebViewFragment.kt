/*
 * Hosts the app's web pages in one WebView kept in a static field, so the page outlives fragment
 * views and configuration changes, and links it to native features. onCreateView builds and
 * configures that WebView once, exposes a JavaScript bridge and sends downloads to the system
 * DownloadManager, whose completion broadcast DownloadCompleteReceiver handles. onViewCreated
 * observes WebViewModel LiveData to run the device check, navigate to the join or lecture screens,
 * toggle the QR button and open PlayerActivity for a scanned code. isReLoad links the QR and
 * player launches to onResume, so the resume after them skips one reload that every other resume
 * performs.
 */
package com.calvano.policeedu.view.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.calvano.policeedu.R
import com.calvano.policeedu.base.BaseActivity
import com.calvano.policeedu.base.BaseFragment
import com.calvano.policeedu.data.model.DeviceCheckInfo
import com.calvano.policeedu.data.model.DeviceCheckItem
import com.calvano.policeedu.data.model.QrCodeRequest
import com.calvano.policeedu.databinding.FragmentWebViewBinding
import com.calvano.policeedu.util.Constants
import com.calvano.policeedu.util.DeviceUtils
import com.calvano.policeedu.util.DialogUtils
import com.calvano.policeedu.view.GlobalApp
import com.calvano.policeedu.view.activity.PlayerActivity
import com.calvano.policeedu.viewmodel.SharedViewModel
import com.calvano.policeedu.viewmodel.WebViewModel
import java.io.File

class WebViewFragment: BaseFragment<FragmentWebViewBinding>(R.layout.fragment_web_view) {
    /**
     * Scoped to this fragment, unlike sharedViewModel below, which is scoped to the activity and
     * so is the same instance for every fragment of that activity.
     */
    override val viewModel: WebViewModel by lazy {
        ViewModelProvider(this)[WebViewModel::class.java]
    }
    private val sharedViewModel: SharedViewModel by lazy {
        ViewModelProvider(requireActivity())[SharedViewModel::class.java]
    }
    /**
     * True means the next onResume reloads sWebView; the QR button and the QR player launch set it
     * false, and onResume then sets it back to true after skipping one reload.
     */
    private var isReLoad = true
    /**
     * Kept across onDestroyView, so its isInitialized check in onCreateView tells the first
     * creation apart from a return to this screen.
     */
    private lateinit var root: View

    /**
     * Both launchers are assigned in onCreateView; startReadQrResult is used by the QR button and
     * startForResult by startActivity(url).
     */
    private lateinit var startReadQrResult: ActivityResultLauncher<ScanOptions>
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    private var downloadCompleteReceiver: DownloadCompleteReceiver? = null      // 다운로드 완료 리시버
    private var mDownloadManager: DownloadManager? = null                       // 다운로드 매니저
    /**
     * Only the most recent download is tracked: a second download replaces this id and
     * outputFilePath, and the receiver then ignores the first one's broadcast.
     */
    private var mDownloadQueueId: Long? = null
    /**
     * Read by DownloadCompleteReceiver to build the content URI of the finished file.
     */
    private var outputFilePath: String? = null                                   // 파일 절대 경로

    companion object {
        /**
         * Static so that a fragment instance recreated with saved state can take over the same
         * WebView and its loaded page.
         */
        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        var sWebView: WebView? = null
        /**
         * The last root that held sWebView, so it can be detached before being added to a new
         * root.
         */
        @SuppressLint("StaticFieldLeak")
        var sOldRootView: ViewGroup? = null
    }

    /**
     * Any error passed here is shown to the user as the device-check error text, not the given
     * message, after the base handling runs.
     */
    override fun retrofitErrorReturn(message: String) {
        super.retrofitErrorReturn(message)
        val msg = resources.getString(R.string.dialog_device_check_error)
        showNoneSimpleDialog(msg).show()
    }
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The root view and WebView are built only once per fragment instance. Later onCreateView
        // calls, such as after returning from a navigated-to destination, return the kept root
        // unchanged, so the loaded page survives, and binding is pointed back at it.
        if (!::root.isInitialized) {
            root = binding.root
            binding.model = viewModel
            // On recreation with saved state, the new layout's own WebView is swapped for the
            // static sWebView. sWebView is first detached from the root it was last attached to,
            // because a view can have only one parent and addView throws otherwise. After the
            // process was killed there is no sWebView, and the page is set up anew.
            if (savedInstanceState != null && sWebView != null) {
                (root as ViewGroup).removeView(binding.webView)
                sOldRootView?.removeView(sWebView)
                (root as ViewGroup).addView(sWebView)
            } else {
                // Shown only on the fresh-setup path; the recreated path reuses a page that is
                // already loaded.
                val msg = resources.getString(R.string.dialog_wait)
                showProgressDialog(msg)
                sWebView = binding.webView
                sWebView?.apply {
                    settings?.apply {
                        javaScriptEnabled = true
                        loadWithOverviewMode = true
                        setSupportMultipleWindows(true)
                        javaScriptCanOpenWindowsAutomatically = true
                        domStorageEnabled = true
                        // Pages are always fetched from the network rather than the HTTP cache.
                        cacheMode = WebSettings.LOAD_NO_CACHE
                        // The server sees the WebView's default user agent followed by " PolEdu".
                        userAgentString = "$userAgentString PolEdu"
                    }
                    // Page navigation and browser-chrome handling are delegated to classes defined
                    // inside WebViewModel.
                    webViewClient = viewModel.CommonWebViewClient(context)
                    webChromeClient = viewModel.CommonChromeClient()

                    overScrollMode = WebView.OVER_SCROLL_NEVER
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // Page JavaScript reaches viewModel.AndroidBridge through the global object
                    // name HybridApp.
                    addJavascriptInterface(viewModel.AndroidBridge(), "HybridApp")
                    setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                        // 다운로드 완료 리시버 등록
                        if (downloadCompleteReceiver == null) {
                            // Registered lazily on the first download and kept until the receiver
                            // sees a success, a failure or a pause, or until onDestroy.
                            downloadCompleteReceiver = DownloadCompleteReceiver()
                            context.registerReceiver(
                                downloadCompleteReceiver,
                                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            )
                        }
                        // 저장될 파일 (다운로드 파일의 위치와 이름 지정)
                        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        // The name is the last path segment, so a query string stays in it:
                        // ".../files/a.pdf?x=1" gives "a.pdf?x=1".
                        val fileName = url.split("/").last()
                        // Refuses names that would not land directly in Downloads; for example
                        // ".." resolves to the parent of Downloads, whose own parent differs from
                        // Downloads, so nothing is enqueued.
                        if (File(downloadDir, fileName).canonicalFile.parentFile != downloadDir.canonicalFile) {
                            return@setDownloadListener
                        }
                        outputFilePath = downloadDir.absolutePath + "/" + fileName

                        // Looked up once and cached for later downloads and for the receiver's
                        // query.
                        if (mDownloadManager == null) {
                            mDownloadManager =
                                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        }
                        val outputFile = File(outputFilePath)
                        // The parent here is the Downloads directory itself, created if it is
                        // missing.
                        if (!outputFile.parentFile?.exists()!!) {
                            outputFile.parentFile?.mkdirs()
                        }

                        //이미 다운로드된 파일이 있으면 삭제
                        if (outputFile.exists()) {
                            // Clears the exact destination name so the file the receiver later
                            // opens at outputFilePath is the newly downloaded one.
                            outputFile.delete()
                        }
                        val downloadUri = Uri.parse(url)

                        //다운로드 관리자 요청 설정 정의
                        val request: DownloadManager.Request = DownloadManager.Request(downloadUri)

                        //큐에 저장할 파일의 제목
                        request.setTitle("다운로드 항목")

                        //파일에 저장할 위치
                        request.setDestinationUri(Uri.fromFile(outputFile))

                        // 미터링이 허용되는 경우 미터링된 네트워크를 통해 전송할지 여부를 설정합니다.
                        request.setAllowedOverMetered(true)

                        // 요청이 진행 중이고 요청이 완료되었을 때 표시되는 알림입니다. 요청이 시작되면 다운로드 트래픽도 시스템 알림을 사용합니다.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                        // The returned id is what the receiver matches against; the progress
                        // dialog put up next is hidden by the receiver when the download succeeds,
                        // fails or pauses.
                        mDownloadQueueId = mDownloadManager!!.enqueue(request)

                        (context as BaseActivity<*>).showProgressDialog(getString(R.string.file_downloading))
                    }
                }
                // The first page is loaded only on fresh setup.
                viewModel.loadUrl(Constants.serverUrl + Constants.START_URL)

            }
            binding.readQr.setOnClickListener {
                // Stops the onResume that follows the scanner's return from reloading the page.
                isReLoad = false
                val options = ScanOptions()
                options.setPrompt("QR Code를 네모박스안에 넣어주세요.")
                options.setOrientationLocked(false)
                options.setBeepEnabled(false)
                options.setBarcodeImageEnabled(false)
                startReadQrResult.launch(options)
            }
        } else {
            // onDestroyView cleared _binding, so it is recovered from the kept root's existing
            // data binding instead of inflating again.
            _binding = DataBindingUtil.getBinding(root)
        }

        // 콜백 등록
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ){
            it.resultCode
        }

        // QR code Read
        startReadQrResult = registerForActivityResult(
            ScanContract()
        ){
            // Contents are null when the scan is cancelled; otherwise the text is sent with an
            // empty second field, and the answer arrives through qrCodeResponse.
            if (it.contents == null) {
                showToast(getString(R.string.qr_code_scan_cancel_text))
            } else {
                val qrCodeRequest = QrCodeRequest(it.contents, "")
                viewModel.qrCodeToUrl(qrCodeRequest)
            }
        }

        // Updated on every call so a later recreated instance detaches sWebView from the root it
        // is really in.
        sOldRootView = root as ViewGroup

        return root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.apply {
            progressBar.observe(viewLifecycleOwner){ if (it == null) return@observe }
            deviceCheck.observe(viewLifecycleOwner) { if(it == null) return@observe
                // Only a response of 0 leads to the join screen, carrying the current user id; any
                // other value leaves this screen in place.
                if (it.response?.toInt() == 0)
                    findNavController().navigate(WebViewFragmentDirections.actionWebViewFragmentToJoinFragment(viewModel.userId.value.toString()))
            }
            qrCodeResponse.observe(viewLifecycleOwner) { if(it == null) return@observe
                Log.d("wiziLog", "qrCodeResponse: $it")
                if (it.success) {
                    // With filePath "lec/01" and fileName "a.mp4" this gives FIRST_PLAYER_URL +
                    // "mp4:lec/01/mobile/low/a.mp4" + LAST_PLAYER_URL.
                    val url =
                        "${GlobalApp.FIRST_PLAYER_URL}mp4:${it.data.filePath}/mobile/low/${it.data.fileName}${GlobalApp.LAST_PLAYER_URL}"
                    isReLoad = false
                    startActivity(url)
                } else
                    showToast(getString(R.string.qr_code_scan_fail))
            }
            lectureInfo.observe(viewLifecycleOwner) { if(it == null) return@observe
                // The lecture screen opens only when dataCheck accepts the info; otherwise an
                // alert is shown.
                if (viewModel.dataCheck(it))
                    findNavController().navigate(WebViewFragmentDirections.actionWebViewFragmentToLectureVideoListFragment(it))
                else {
                    showNoneSimpleDialog(resources.getString(R.string.error_lecture_alert)).show()
                }
            }
            isReadQr.observe(viewLifecycleOwner) { if (it == null) return@observe
                if (it) binding.readQr.visibility = View.VISIBLE
                else binding.readQr.visibility = View.GONE
            }
            userId.observe(viewLifecycleOwner) { if (it == null) return@observe
                // Each user id that arrives starts a device check pairing it with this device's
                // Android ID; the result comes back through deviceCheck above.
                val deviceCheckInfo = DeviceCheckInfo(DeviceCheckItem(USERID = it, DeviceUtils.getAndroidId(requireActivity())))
                viewModel.deviceCheck(deviceCheckInfo)
            }
        }

        // 백버튼 이벤트
        val webView = view.findViewById<WebView>(R.id.webView)!!

        // Bound to the view lifecycle, so it is removed with the view; web history is walked back
        // first, and only at its start is the exit dialog offered.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 이 부분이 뒤로가기 버튼을 눌렀을 때 실행되는 부분
                    when {
                        webView.canGoBack() -> {
                            webView.goBack()
                        }
                        else -> {
                            AlertDialog.Builder(requireContext())
                                .setTitle(resources.getString(R.string.app_name))
                                .setMessage(resources.getString(R.string.app_finish_alert))
                                .setPositiveButton(resources.getString(R.string.finish_btn)) { _, _ ->
                                    requireActivity().finish()
                                }
                                .setNegativeButton(resources.getString(R.string.cancel_btn)) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }
                    }
                }
            }
        )

        // Tied to this view, so returning to the screen adds no further observer; a reload asked
        // for while the view is gone is delivered when it is back.
        sharedViewModel.isReLoad.observe(viewLifecycleOwner) {
            if(it == null) return@observe
            // Only true forces a reload; false is ignored.
            if(it) sWebView!!.reload()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding reference is dropped; root and the WebView in it are kept for the next
        // onCreateView.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // A download still running leaves no receiver behind.
        downloadCompleteReceiver?.let { sWebView!!.context.unregisterReceiver(it) }
        // This runs when the fragment instance is destroyed. sWebView stays referenced statically,
        // so, unless a configuration change hands it to the next instance, its history and cache
        // are cleared and a blank page is loaded.
        if (!requireActivity().isChangingConfigurations) {
            sWebView!!.clearHistory()
            sWebView!!.clearCache(true)
            // Loading a blank page is optional, but will ensure that the WebView isn't doing anything when you destroy it.
            sWebView!!.loadUrl("about:blank")
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume after creation also reloads, right after the initial loadUrl; a false
        // flag skips exactly one reload.
        if(isReLoad) sWebView!!.reload()
        else isReLoad = true
    }


    /**
     * Inner so it can read and clear the fragment's download fields.
     */
    inner class DownloadCompleteReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            //전달 된 다운로드 대기열 ID를 가져옵니다.
            val downloadQueueId: Long =
                intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)

            // Broadcasts for any other download id, or arriving before any enqueue, are ignored.
            if (mDownloadQueueId != null && mDownloadQueueId == downloadQueueId) {
                val query = DownloadManager.Query()
                query.setFilterById(downloadQueueId)

                //다운로드 상태의 이벤트 텍스트를 쿼리합니다.
                val cursor: Cursor = mDownloadManager!!.query(query)
                // The status and reason are read from the first row before the cursor is closed. A
                // download cancelled from its notification has no row left and counts as failed.
                val found = cursor.moveToFirst()

                val columnIndex: Int = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val columnReason: Int = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                val status: Int = if (found) cursor.getInt(columnIndex) else DownloadManager.STATUS_FAILED
                val reason: Int = if (found) cursor.getInt(columnReason) else 0
                cursor.close()

                when (status) {

                    // 다운로드 성공
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        (context as BaseActivity<*>).hideProgressDialog()

                        //설치 인텐트 정의
                        val intent = Intent(Intent.ACTION_VIEW)
                        // The read grant lets the app chosen by the system open the content URI
                        // without its own storage access.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)      // 읽기권한 제공

                        // Needs a FileProvider registered under this authority whose configured
                        // paths cover the Downloads directory.
                        intent.data = FileProvider.getUriForFile(context, "com.axgate.vpn",File(outputFilePath))
                        context.startActivity(intent)

                        // Unregistering and clearing the field lets the next download register a
                        // fresh receiver.
                        context.unregisterReceiver(downloadCompleteReceiver)
                        downloadCompleteReceiver = null
                    }
                    // 다운로드 실패
                    DownloadManager.STATUS_FAILED -> {
                        (context as BaseActivity<*>).hideProgressDialog()

                        DialogUtils.showSimpleDialog(
                            context,
                            context.getString(R.string.info),
                            context.getString(R.string.file_download_failed),
                            context.getString(R.string.ok_btn)
                        ) { _: DialogInterface?, _: Int ->
                            context.unregisterReceiver(downloadCompleteReceiver)
                            // On failure, and on pause below, the receiver stays registered until
                            // the dialog's button is pressed; any other status leaves it in place
                            // without action.
                            downloadCompleteReceiver = null
                        }
                    }
                    // 다운로드 중단
                    DownloadManager.STATUS_PAUSED -> {
                        (context as BaseActivity<*>).hideProgressDialog()

                        DialogUtils.showSimpleDialog(
                            context,
                            context.getString(R.string.info),
                            context.getString(R.string.file_download_paused),
                            context.getString(R.string.ok_btn)
                        ) { _: DialogInterface?, _: Int ->
                            context.unregisterReceiver(downloadCompleteReceiver)
                            downloadCompleteReceiver = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Overloads the fragment's startActivity with a String parameter; the player is told the URL
     * came from a QR code, and its result goes to startForResult.
     */
    private fun startActivity(url: String) {
        startForResult.launch(
            Intent(requireContext(), PlayerActivity::class.java)
                .putExtra(GlobalApp.IS_QRCODE, true)
                .putExtra(GlobalApp.URL, url)
        )
    }

}
