/*
 * Checks under Robolectric the app's behaviour that depends on Android services: permission
 * refusal, the web screen's loading dialog and QR button, back navigation, app and store links,
 * DownloadManager downloads, network loss, rotation and restore after process death. Each test
 * gets to its screen through App, which launches MainActivity, answers the permission request and
 * plays page loads. It then calls the WebView's client, download listener and JavaScript bridge,
 * and the shadows of the platform services, directly. The helpers progress, download and complete
 * turn the loading dialog, the download queue and the completion broadcast into plain values the
 * tests assert on.
 */
package com.calvano.policeedu

import android.Manifest
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.calvano.policeedu.util.Constants
import com.calvano.policeedu.view.activity.MainActivity
import com.calvano.policeedu.view.fragment.IntroFragment
import com.calvano.policeedu.view.fragment.LottieDialogFragment
import com.calvano.policeedu.view.fragment.WebViewFragment
import com.calvano.policeedu.viewmodel.WebViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import kotlin.concurrent.thread

/** The jobs that rest on Android itself: permissions, the web screen, links, downloads, offline. */
@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads sWebView afresh. restoreInANewProcessLoadsTheLoginPageAgain
     * clears it before building a new activity.
     */
    private val webView get() = WebViewFragment.sWebView!!

    private fun string(id: Int) = context.getString(id)

    /** The text of the loading dialog shown now, "" when it has none, null when none is shown. */
    private fun progress(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<LottieDialogFragment>().firstOrNull()
            ?.requireView()?.findViewById<TextView>(R.id.contents_text)?.let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    /** DialogUtils puts a dialog's only button, OK, in the negative place. */
    private fun okButton() = App.press(DialogInterface.BUTTON_NEGATIVE)

    @Test
    fun refusedPermissionAsksToOpenTheSettings() {
        val activity = App.launch().get()
        // Refusing only the camera is enough for the settings prompt, and the app stays on the
        // intro screen.
        App.answerPermissions(activity, refused = Manifest.permission.CAMERA)
        assertEquals(string(R.string.ckeck_permissions), App.dialogMessage())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(string(R.string.setting_btn), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(string(R.string.cancel_btn), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        assertTrue(App.screen(activity) is IntroFragment)
    }

    @Test
    fun webScreenWaitsForPagesAndShowsQrOutsideTheLogin() {
        val activity = App.launch().get()
        App.answerPermissions(activity)
        // Before the first page has loaded, the dialog shows the wait text.
        assertEquals(string(R.string.dialog_wait), progress(activity))
        App.pageLoaded()
        assertNull(progress(activity))
        // A page that starts and finishes before the loading dialog is on screen leaves none behind.
        App.pageLoaded()
        assertNull(progress(activity))
        // Hidden while the login page, the first one loaded, is shown.
        val readQr = activity.requireViewById<View>(R.id.read_qr)
        assertEquals(View.GONE, readQr.visibility)

        val client = shadowOf(webView).webViewClient
        // A later page start shows the dialog with its text hidden, which is why progress returns
        // "" here rather than null.
        client.onPageStarted(webView, App.server.serverUrl() + "main.do", null)
        App.idle()
        assertEquals("", progress(activity))
        // Finishing main.do makes the QR button visible.
        client.onPageFinished(webView, App.server.serverUrl() + "main.do")
        App.idle()
        assertEquals(View.VISIBLE, readQr.visibility)

        // The page's script calls the bridge on the WebView's own thread.
        val bridge = shadowOf(webView).getJavascriptInterface("HybridApp") as WebViewModel.AndroidBridge
        // join waits only for the bridge call. The button is a view, so its change is made on the
        // main looper, which App.idle runs before the check. "off" hides the button and "on" shows
        // it again.
        thread { bridge.resToast("off") }.join()
        App.idle()
        assertEquals(View.GONE, readQr.visibility)
        thread { bridge.resToast("on") }.join()
        App.idle()
        assertEquals(View.VISIBLE, readQr.visibility)
    }

    @Test
    fun backWalksTheHistoryThenAsksToFinish() {
        val activity = App.webScreen()
        // With history, back goes back one page and shows no dialog. Without history, the finish
        // prompt appears instead.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertNull(App.dialogMessage())

        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(string(R.string.app_finish_alert), App.dialogMessage())
    }

    /**
     * Registers each package named by a string resource, so the package manager reports it
     * installed.
     */
    private fun install(vararg packages: Int) = packages.forEach {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = string(it) })
    }

    @Test
    fun remoteLearningLinksNeedTheirApps() {
        val activity = App.webScreen()
        // With only the VPN and OTP packages installed, the axvpn link is still taken over (true)
        // but ends in the missing-app message. OK then loads the download page in the WebView and
        // starts no activity.
        install(R.string.axgate_vpn_pkg, R.string.axgate_otp_pkg)
        assertTrue(App.openLink("axvpn://connect"))
        assertEquals(string(R.string.remote_learing_not_app_install), App.dialogMessage())
        okButton()
        assertEquals(App.server.serverUrl() + "/" + string(R.string.remote_learing_download_page), shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Once the third package is present, the policeeduboda link goes to Android as an
        // ACTION_VIEW intent carrying the URL unchanged.
        install(R.string.cloudboda_pkg)
        assertTrue(App.openLink("policeeduboda://open?room=7"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("policeeduboda://open?room=7"), started.data)
    }

    @Test
    fun storeLinksOpenOrAreSwallowed() {
        val activity = App.webScreen()
        // Market links are handed to Android as a view intent.
        assertTrue(App.openLink("market://details?id=com.axgate.vpn"))
        assertEquals(Uri.parse("market://details?id=com.axgate.vpn"), shadowOf(activity).nextStartedActivity.data)

        // Kept to prove that the links below load nothing in the WebView.
        val loaded = shadowOf(webView).lastLoadedUrl
        // The App Store link and download.html are both taken over (true) yet start nothing, while
        // main.do returns false so the WebView loads it itself.
        assertTrue(App.openLink("itms-apps://itunes.apple.com/app/id1"))
        assertTrue(App.openLink(App.server.serverUrl() + "web/download.html"))
        assertFalse(App.openLink(App.server.serverUrl() + "main.do"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(loaded, shadowOf(webView).lastLoadedUrl)
    }

    private val manager get() = context.getSystemService(DownloadManager::class.java)!!
    private val downloads get() = shadowOf(manager)

    /** Starts a download of [url] as the page's link does; returns its queue id, or null when none was queued. */
    private fun download(url: String): Long? {
        // Comparing the request count tells whether onDownloadStart queued anything. The highest
        // id in the queue is then taken as the one just queued.
        val before = downloads.requestCount
        // Empty content disposition and a 10-byte length. The file name the tests expect,
        // guide.pdf, is the URL's last segment.
        shadowOf(webView).downloadListener.onDownloadStart(url, "PolEdu", "", "application/pdf", 10)
        App.idle()
        if (downloads.requestCount == before) return null
        return manager.query(DownloadManager.Query()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) else null }.max()
        }
    }

    /** The download service's broadcast, for a download with [status] or, when null, cancelled from its notification; Android hands a receiver the context it was registered on, the activity. */
    private fun complete(activity: MainActivity, id: Long, status: Int?) {
        // A null status removes the entry from the queue, as cancelling from the notification
        // does, instead of giving it a status.
        if (status == null) manager.remove(id) else shadowOf(downloads.getRequest(id)).status = status
        val intent = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
        // Delivers the broadcast by hand to each receiver registered for ACTION_DOWNLOAD_COMPLETE,
        // with the activity as the context.
        shadowOf(context).registeredReceivers.filter { it.intentFilter.hasAction(intent.action) }
            .forEach { it.broadcastReceiver.onReceive(activity, intent) }
        App.idle()
    }

    @Test
    fun downloadGoesToDownloadsAndOpensTheFile() {
        // As on a device, the public folders lie in the external storage that FileProvider's paths name.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val activity = App.webScreen()
        // A URL ending in ".." names no file and queues nothing.
        assertNull(download(App.server.serverUrl() + "files/.."))
        val id = download(App.server.serverUrl() + "files/guide.pdf")!!
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The request saves into the public Downloads folder under the URL's file name, while the
        // dialog shows the downloading text.
        assertEquals(Uri.fromFile(File(folder, "guide.pdf")), shadowOf(downloads.getRequest(id)).destination)
        assertEquals(string(R.string.file_downloading), progress(activity))

        complete(activity, id, DownloadManager.STATUS_SUCCESSFUL)
        // Success closes the dialog, opens the file with ACTION_VIEW through a content URI with
        // the expected FileProvider authority, and unregisters the completion receiver.
        assertNull(progress(activity))
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("com.axgate.vpn", open.data!!.authority)
        assertTrue(shadowOf(context).registeredReceivers.none { it.broadcastReceiver is WebViewFragment.DownloadCompleteReceiver })
    }

    @Test
    fun failedPausedOrCancelledDownloadsSaySo() {
        val activity = App.webScreen()
        // Each round queues a fresh download with its own id. Failed and cancelled both show the
        // failure text, paused shows its own, and the loading dialog is gone every time. OK closes
        // each message before the next round.
        for ((status, message) in listOf(
            DownloadManager.STATUS_FAILED to R.string.file_download_failed,
            DownloadManager.STATUS_PAUSED to R.string.file_download_paused,
            null to R.string.file_download_failed
        )) {
            complete(activity, download(App.server.serverUrl() + "files/guide.pdf")!!, status)
            assertEquals(string(message), App.dialogMessage())
            assertNull(progress(activity))
            okButton()
        }
    }

    @Test
    fun offlineShowsADialogAndReloadsWhenBack() {
        App.webScreen()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // The app registers exactly one network callback, which the test calls directly.
        val callback = shadowOf(manager).networkCallbacks.single()
        val network = manager!!.activeNetwork!!
        // Losing a network other than the active one, such as Wi-Fi beside cellular, keeps the app online.
        callback.onLost(manager.allNetworks.first { it != network })
        App.idle()
        assertNull(App.dialogMessage())
        callback.onLost(network)
        App.idle()
        assertEquals(string(R.string.no_network_connection), App.dialogMessage())

        // When the active network returns, the offline dialog closes and the page reloads exactly
        // once.
        val reloads = shadowOf(webView).reloadInvocations
        callback.onAvailable(network)
        App.idle()
        assertNull(App.dialogMessage())
        assertEquals(reloads + 1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun rotationKeepsThePageAndTheQrButton() {
        val controller = App.launch()
        App.answerPermissions(controller.get())
        App.pageLoaded()
        val page = webView
        val url = shadowOf(page).lastLoadedUrl
        // recreate keeps the same WebView instance in the new activity without reloading it. The
        // QR button in the new activity still starts an activity for a result.
        val activity = controller.recreate().get()
        App.idle()
        assertSame(page, activity.requireViewById(R.id.webView))
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        activity.requireViewById<View>(R.id.read_qr).performClick()
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun restoreInANewProcessLoadsTheLoginPageAgain() {
        val controller = App.launch()
        App.answerPermissions(controller.get())
        val state = Bundle()
        // Saving state, destroying the activity and clearing sWebView models the process being
        // killed. The activity rebuilt from that bundle ends on the web screen and loads the start
        // URL again.
        controller.pause().stop().saveInstanceState(state).destroy()
        WebViewFragment.sWebView = null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        App.idle()
        assertTrue(App.screen(activity) is WebViewFragment)
        assertEquals(Constants.serverUrl + Constants.START_URL, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun returningFromTheLectureListTheQrButtonStillFollowsThePage() {
        val activity = App.webScreen()
        // The lecture link leaves the web screen, and waitForServer waits until its server call is
        // answered.
        App.openLink(App.lectureLink("3003"))
        App.waitForServer(activity)
        activity.onBackPressedDispatcher.onBackPressed()
        App.idle()
        assertTrue(App.screen(activity) is WebViewFragment)
        // After returning, a finished main.do still shows the QR button in the activity, so the
        // page-finished handling still reaches it.
        shadowOf(webView).webViewClient.onPageFinished(webView, App.server.serverUrl() + "main.do")
        App.idle()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.read_qr).visibility)
    }
}
