package com.calvano.policeedu

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.calvano.policeedu.view.activity.MainActivity
import com.calvano.policeedu.view.fragment.LottieDialogFragment
import com.calvano.policeedu.view.fragment.WebViewFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.EduServer
import java.time.Duration

/** Drives the app the way its user, its pages and Android would, for the tests and the start command. */
object App {
    /** The server stand-in, started once; the settings point the app at it. */
    val server: EduServer by lazy {
        EduServer().start().also {
            System.setProperty("policeedu.server.url", it.serverUrl())
            System.setProperty("policeedu.stream.url", it.streamUrl())
        }
    }

    /** Starts the launcher activity that the manifest names, as the home screen does. */
    fun launch(): ActivityController<MainActivity> {
        server
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(intent.component!!.className) as Class<MainActivity>
        return Robolectric.buildActivity(activity, intent).setup().also { idle() }
    }

    /** Answers the intro's permission request as the user does: every permission allowed, or all but [refused]. */
    fun answerPermissions(activity: MainActivity, refused: String? = null) {
        val request = shadowOf(activity).lastRequestedPermission
        val granted = request.requestedPermissions.filter { it != refused }
        shadowOf(activity.application).grantPermissions(*granted.toTypedArray())
        val results = request.requestedPermissions.map {
            if (it == refused) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        shadowOf(activity).clearNextStartedActivities()
        idle()
    }

    /** The web screen, as a user reaches it: launched, every permission allowed, the login page loaded. */
    fun webScreen(): MainActivity = launch().get().also {
        answerPermissions(it)
        pageLoaded()
    }

    /** Does what the WebView does once it has loaded the page it was last asked for. */
    fun pageLoaded() {
        val webView = WebViewFragment.sWebView!!
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, shadowOf(webView).lastLoadedUrl, null)
        client.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        idle()
    }

    /** Waits until the screen's loading dialog, once shown, is gone: its server call has been answered. */
    fun waitForServer(activity: MainActivity) {
        idle()
        waitFor { activity.supportFragmentManager.fragments.none { it is LottieDialogFragment } }
        idle()
    }

    /** The fragment the nav host shows now. */
    fun screen(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_frag) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Does what the page does when the user follows a link: asks the WebView's client. */
    fun openLink(url: String): Boolean {
        val webView = WebViewFragment.sWebView!!
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request).also { idle() }
    }

    /**
     * Runs the main looper, frames included, in small steps of its clock until [done] holds: server
     * answers and the player's loaders arrive on other threads, and the player's clock follows.
     */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(10)
            Thread.sleep(2)
        }
    }

    fun idle(millis: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The link a lecture's page opens for [memberSeq] (the first lecture of the stand-in's catalogue). */
    fun lectureLink(memberSeq: String, fileCount: String = "3") =
        "sendeventtoapp://playerInfo?title=신임 경찰 기본 과정&itemTitle=1차시 경찰 윤리&filePath=police/ethics" +
            "&fileCount=$fileCount&memberSeq=$memberSeq&courseActiveSeq=11&organizationSeq=21&itemSeq=31&courseApplySeq=41"

    /** Starts the activity [request] asks for, with its intent parcelled as Android hands it over. */
    fun <T : Activity> start(request: Intent, activity: Class<T>): ActivityController<T> {
        val parcel = Parcel.obtain()
        request.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val intent = Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        return Robolectric.buildActivity(activity, intent).setup()
    }

    /** Presses a button (DialogInterface.BUTTON_…) of the dialog shown last, as the user does. */
    fun press(which: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
        idle()
    }

    /** The message of the dialog shown last, or null when none is showing. */
    fun dialogMessage(): String? =
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }
}
