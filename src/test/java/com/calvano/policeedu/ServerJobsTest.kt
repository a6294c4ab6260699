package com.calvano.policeedu

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvano.policeedu.view.GlobalApp
import com.calvano.policeedu.view.activity.MainActivity
import com.calvano.policeedu.view.activity.PlayerActivity
import com.calvano.policeedu.view.fragment.JoinFragment
import com.calvano.policeedu.view.fragment.JoinFragmentArgs
import com.calvano.policeedu.view.fragment.LectureVideoListFragment
import com.calvano.policeedu.view.fragment.WebViewFragment
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The jobs that talk to the server, run from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Formats a string resource with its arguments so expected dialog and toast text matches what
     * the app shows.
     */
    private fun string(id: Int, vararg args: Any) = context.getString(id, *args)

    /**
     * The ANDROID_ID is the value stored per user in App.server.devices, as the first test shows
     * with "phone-1". The default +82 number is expected to appear in local form in the join form.
     */
    private fun phone(androidId: String, number: String = "+821012345678") {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setLine1Number(number)
    }

    /**
     * Opens the web screen, fires the regist link for userId and waits until the join fragment
     * replaces it. It is only usable for a user whose device is not yet registered.
     */
    private fun joinScreen(userId: String): MainActivity {
        val activity = App.webScreen()
        App.openLink("sendeventtoapp://regist?userid=$userId")
        App.waitFor { App.screen(activity) is JoinFragment }
        return activity
    }

    @Test
    fun deviceCheckOpensJoinOnlyForAnUnregisteredPhone() {
        phone("phone-1")
        App.server.devices["known"] = mutableSetOf("phone-1")
        val activity = App.webScreen()
        App.openLink("sendeventtoapp://regist?userid=known")
        // A registered device leaves the web screen in place. waitForServer makes sure the check
        // has finished before that is asserted.
        App.waitForServer(activity)
        assertTrue(App.screen(activity) is WebViewFragment)

        App.openLink("sendeventtoapp://regist?userid=stranger")
        App.waitFor { App.screen(activity) is JoinFragment }
        // The userid query parameter reaches JoinFragment as its userId navigation argument.
        assertEquals("stranger", JoinFragmentArgs.fromBundle(App.screen(activity).requireArguments()).userId)
    }

    @Test
    fun registrationAcceptedReturnsToTheWebScreen() {
        phone("phone-2")
        val activity = joinScreen("newcomer")
        // The MDN field is prefilled from the line number, converted to local form.
        assertEquals("01012345678", activity.requireViewById<EditText>(R.id.join_edittext_mdn).text.toString())
        activity.requireViewById<EditText>(R.id.join_edittext_desc).setText("홍길동")
        activity.requireViewById<View>(R.id.button).performClick()
        App.waitFor { App.screen(activity) is WebViewFragment }
        // On acceptance, this phone's ANDROID_ID is stored under the new user.
        assertEquals(setOf("phone-2"), App.server.devices["newcomer"])
    }

    @Test
    fun registrationChecksTheFormThenShowsTheServersRefusal() {
        // Line number "01234" is expected to leave the MDN check failing. "phone-3" already
        // belongs to "owner", so the server refuses the third, complete attempt.
        phone("phone-3", "01234")
        App.server.devices["owner"] = mutableSetOf("phone-3")
        val activity = joinScreen("second")
        val ok = activity.requireViewById<View>(R.id.button)
        ok.performClick()
        // The form checks the MDN before the name, and each failure shows its own dialog.
        assertEquals(string(R.string.toast_join_no_mdn), App.dialogMessage())
        activity.requireViewById<EditText>(R.id.join_edittext_mdn).setText("01098765432")
        ok.performClick()
        assertEquals(string(R.string.toast_join_no_name), App.dialogMessage())

        activity.requireViewById<EditText>(R.id.join_edittext_desc).setText("홍길동")
        ok.performClick()
        App.waitForServer(activity)
        // The server's exception text is shown as it comes, and the join screen stays open.
        assertEquals("이미 다른 사용자가 등록한 기기입니다.", App.dialogMessage())
        assertTrue(App.screen(activity) is JoinFragment)
    }

    @Test
    fun cancellingTheRegistrationAsksThenFinishes() {
        phone("phone-5")
        val activity = joinScreen("undecided")
        // button2 cancels the registration, and confirming the dialog finishes the activity.
        activity.requireViewById<View>(R.id.button2).performClick()
        assertEquals(string(R.string.dialog_join_cancel), App.dialogMessage())
        App.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun openingALectureNeedsEveryField() {
        val activity = App.webScreen()
        // An empty fileCount fails the field check and shows the lecture error alert. A complete
        // link opens the list at once, with no wait for the server.
        App.openLink(App.lectureLink("3001", fileCount = ""))
        assertEquals(string(R.string.error_lecture_alert), App.dialogMessage())

        App.openLink(App.lectureLink("3001"))
        assertTrue(App.screen(activity) is LectureVideoListFragment)
    }

    @Test
    fun lectureListShowsStoredProgress() {
        // Location 002 stored at attempt 2 should make the list offer to continue and mark rows
        // before, at and after 002.
        App.server.progress[listOf("2001", "11", "21", "31", "41")] = mapOf(
            "location" to "002.mp4#1500", "progressMeasure" to "0.4", "completionStatus" to "incomplete", "attempt" to "2"
        )
        val activity = App.webScreen()
        App.openLink(App.lectureLink("2001"))
        App.waitForServer(activity)
        assertEquals(string(R.string.continue_lecture_alert), App.dialogMessage())

        assertEquals("신임 경찰 기본 과정", activity.supportActionBar!!.title)
        assertEquals("1차시 경찰 윤리", activity.requireViewById<TextView>(R.id.item_title).text.toString())
        val rows = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // Reads one TextView of the row at an adapter position. This needs that row's view holder
        // to be laid out, which is true for three rows.
        val row = { i: Int, id: Int -> rows.findViewHolderForAdapterPosition(i)!!.itemView.requireViewById<TextView>(id).text.toString() }
        assertEquals(listOf("수강 완료", "수강중", "미수강"), (0..2).map { row(it, R.id.progressMeasure) })
        assertEquals("003.mp4", row(2, R.id.fileName))

        // Clicking file 003, past the stored 002, is refused with a dialog naming the file to
        // continue from.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(string(R.string.over_lecture_alert, "002.mp4"), App.dialogMessage())
    }

    /**
     * Clicks the QR button and takes the scanner intent Robolectric recorded. It answers with
     * RESULT_OK and an Intents.Scan.RESULT extra, or with none when contents is null, then waits
     * for the lookup.
     */
    private fun scan(activity: MainActivity, contents: String?) {
        activity.requireViewById<View>(R.id.read_qr).performClick()
        val scanner = shadowOf(activity).nextStartedActivityForResult
        val result = Intent().apply { if (contents != null) putExtra(Intents.Scan.RESULT, contents) }
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, result)
        App.waitForServer(activity)
    }

    @Test
    fun qrCodeFoundStartsThePlayerOnTheStream() {
        val activity = App.webScreen()
        scan(activity, "QR-ETHICS-2")
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        // The stream address is the stream base plus "mp4:", the file path, "/mobile/low/", the
        // file name and "/playlist.m3u8", here for file 002 of police/ethics.
        assertEquals(App.server.streamUrl() + "mp4:police/ethics/mobile/low/002.mp4/playlist.m3u8", player.getStringExtra(GlobalApp.URL))
    }

    @Test
    fun qrCodeUnknownOrCancelledShowsAToast() {
        val activity = App.webScreen()
        scan(activity, "QR-NONE")
        // An unknown code gives the scan-fail toast. A result with no contents is treated as a
        // cancelled scan.
        assertEquals(string(R.string.qr_code_scan_fail), ShadowToast.getTextOfLatestToast())
        scan(activity, null)
        assertEquals(string(R.string.qr_code_scan_cancel_text), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unreachableServerShowsTheScreensError() {
        phone("phone-4")
        val activity = App.webScreen()
        // Points policeedu.server.url at port 1 on localhost, where nothing is expected to listen.
        // The finally block restores App.server's address so later tests are not affected.
        System.setProperty("policeedu.server.url", "http://127.0.0.1:1/")
        try {
            App.openLink("sendeventtoapp://regist?userid=learner1")
            App.waitForServer(activity)
            assertEquals(string(R.string.dialog_device_check_error), App.dialogMessage())

            // A failed detail load shows the lecture error alert, and confirming it returns to the
            // web screen.
            App.openLink(App.lectureLink("3002"))
            App.waitForServer(activity)
            assertEquals(string(R.string.error_lecture_alert), App.dialogMessage())
            App.press(DialogInterface.BUTTON_POSITIVE)
            assertTrue(App.screen(activity) is WebViewFragment)
        } finally {
            System.setProperty("policeedu.server.url", App.server.serverUrl())
        }
    }
}
