package com.calvano.policeedu

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.calvano.policeedu.view.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Drives the app the way its user and Android would, for the tests and the start command. */
object App {
    /** Starts the launcher activity that the manifest names, as the home screen does. */
    fun launch(): ActivityController<MainActivity> {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(intent.component!!.className) as Class<MainActivity>
        return Robolectric.buildActivity(activity, intent).setup().also { idle() }
    }

    /** Answers the intro's permission request as the user does: every permission allowed or [refused]. */
    fun answerPermissions(activity: MainActivity, refused: String? = null) {
        val request = shadowOf(activity).lastRequestedPermission
        val granted = request.requestedPermissions.filter { it != refused }
        shadowOf(activity.application).grantPermissions(*granted.toTypedArray())
        val results = request.requestedPermissions.map {
            if (it == refused) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        idle()
    }

    fun launchAndAllow(): ActivityController<MainActivity> = launch().also { answerPermissions(it.get()) }

    /** The fragment the nav host shows now. */
    fun screen(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_frag) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Runs what is due on the main looper, frames included. */
    fun idle(millis: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
