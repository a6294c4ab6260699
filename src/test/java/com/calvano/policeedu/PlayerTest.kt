/*
 * Runs PlayerActivity against App.server's stream and progress store. Each lecture test opens a
 * lecture link from the web screen and waits for the player request that MainActivity starts for a
 * result. It then starts PlayerActivity with that intent after a trip through a Parcel. Each test
 * uses its own memberSeq, so its saved progress rows stay apart from the others. The last test
 * drives PlayerViewModel directly to check the progress and next-file arithmetic.
 */
package com.calvano.policeedu

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.calvano.policeedu.data.model.LectureDetail
import com.calvano.policeedu.data.model.LectureInfo
import com.calvano.policeedu.view.GlobalApp
import com.calvano.policeedu.view.activity.MainActivity
import com.calvano.policeedu.view.activity.PlayerActivity
import com.calvano.policeedu.view.fragment.LottieDialogFragment
import com.calvano.policeedu.view.fragment.WebViewFragment
import com.calvano.policeedu.viewmodel.PlayerViewModel
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Watching a lecture file and saving its progress, and QR playback, against the stand-in's stream. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Progress rows are keyed by memberSeq, then courseActiveSeq 11, organizationSeq 21, itemSeq
     * 31 and courseApplySeq 41, the numbers App.lectureLink sends.
     */
    private fun key(memberSeq: String) = listOf(memberSeq, "11", "21", "31", "41")

    /** Opens the first lecture for [memberSeq] from the web screen; returns the main screen and the player request. */
    private fun openLecture(memberSeq: String, continuePrompt: Boolean = false): Pair<MainActivity, Intent> {
        val main = App.webScreen()
        App.openLink(App.lectureLink(memberSeq))
        App.waitForServer(main)
        // When saved progress exists, a dialog comes first, and its positive button is pressed
        // before waiting for the player request.
        if (continuePrompt) App.press(DialogInterface.BUTTON_POSITIVE)
        // The request appears only after the server has answered, so the looper is run until it is
        // there.
        App.waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        return main to shadowOf(main).nextStartedActivityForResult.intent
    }

    private fun uri(player: PlayerActivity) = player.player.currentMediaItem!!.localConfiguration!!.uri.toString()

    @Test
    fun fileEndSavesProgressAndPlaysTheNextFile() {
        val (_, request) = openLecture("6001")
        val player = App.start(request, PlayerActivity::class.java).get()
        // The first file is 001, placed into the stream path built from filePath police/ethics.
        assertEquals(App.server.streamUrl() + "police/ethics/mobile/low/mp4:001.mp4/playlist.m3u8", uri(player))
        val shown = player.requireViewById<PlayerView>(R.id.video_player_view).player!!
        // The view gets the ExtForwardingPlayer wrapper, which reports in-item seeking
        // unavailable.
        assertFalse(shown.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM))

        // The switch to 002 follows the end of 001 and its save.
        App.waitFor { uri(player).contains("mp4:002.mp4") }
        assertTrue(player.supportFragmentManager.fragments.none { it is LottieDialogFragment })
        val stored = App.server.progress[key("6001")]!!
        // The location is 001.mp4# plus a position from 2900 to 3099 ms. One of three files is
        // done, so progressMeasure is about 1/3 and the first attempt is "1".
        assertTrue(stored["location"] as String, (stored["location"] as String).matches(Regex("001\\.mp4#(29|30)\\d\\d")))
        assertEquals(1.0 / 3, (stored["progressMeasure"] as String).toDouble(), 0.01)
        assertEquals("incomplete", stored["completionStatus"])
        assertEquals("1", stored["attempt"])
    }

    @Test
    fun continuingOffersTheSavedPosition() {
        // Saved location 002.mp4#1500 makes the player open file 002.
        App.server.progress[key("6002")] = mapOf(
            "location" to "002.mp4#1500", "progressMeasure" to "0.4", "completionStatus" to "incomplete", "attempt" to "1"
        )
        val (_, request) = openLecture("6002", continuePrompt = true)
        val player = App.start(request, PlayerActivity::class.java).get()
        App.waitFor { App.dialogMessage() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.continue_lecture_video_alert), App.dialogMessage())
        // Here the negative button is the one that seeks to the saved 1500 ms, as the position
        // check shows.
        App.press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(uri(player).endsWith("mp4:002.mp4/playlist.m3u8"))
        assertTrue(player.player.contentPosition >= 1500)
    }

    @Test
    fun refusedSaveAsksAndSavesAgain() {
        val (_, request) = openLecture("6003")
        val player = App.start(request, PlayerActivity::class.java).get()
        // Another device has saved this item meanwhile: the first save's attempt is no longer new.
        App.server.progress[key("6003")] = mapOf(
            "location" to "001.mp4#100", "progressMeasure" to "0.01", "completionStatus" to "incomplete", "attempt" to "1"
        )
        // The refused save at 001's end shows save_palyer_data_error. Pressing the negative button
        // saves again with attempt 2, and playback moves on to 002.
        App.waitFor { App.dialogMessage() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_palyer_data_error), App.dialogMessage())
        App.press(DialogInterface.BUTTON_NEGATIVE)
        App.waitFor { uri(player).contains("mp4:002.mp4") }
        assertEquals("2", App.server.progress[key("6003")]!!["attempt"])
    }

    @Test
    fun backSavesClosesAndReturnsToTheWebScreen() {
        val (main, request) = openLecture("6004")
        val controller = App.start(request, PlayerActivity::class.java)
        val player = controller.get()
        App.waitFor { player.player.contentPosition >= 1000 }
        // Back saves the position and finishes the player. Its result is handed to the main screen
        // by hand, which stays on the web screen.
        player.onBackPressedDispatcher.onBackPressed()
        App.waitFor { player.isFinishing }
        assertTrue((App.server.progress[key("6004")]!!["location"] as String).startsWith("001.mp4#"))

        shadowOf(main).receiveResult(request, shadowOf(player).resultCode, null)
        App.idle()
        assertTrue(App.screen(main) is WebViewFragment)
    }

    @Test
    fun leavingTheAppSavesWithoutDialogs() {
        val (_, request) = openLecture("6005")
        val controller = App.start(request, PlayerActivity::class.java)
        App.waitFor { controller.get().player.contentPosition >= 500 }
        // userLeaving triggers onUserLeaveHint, which saves while the activity stays open.
        controller.userLeaving()
        App.waitFor { App.server.progress[key("6005")] != null }
        assertFalse(controller.get().isFinishing)
        assertEquals(null, App.dialogMessage())
    }

    @Test
    fun qrCodePlaysItsUrlAndSavesNothing() {
        val url = App.server.streamUrl() + "mp4:police/ethics/mobile/low/002.mp4/playlist.m3u8"
        val request = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra(GlobalApp.IS_QRCODE, true).putExtra(GlobalApp.URL, url)
        // A copy of the store taken before playback, to show that nothing is saved.
        val saved = App.server.progress.toMap()
        val player = App.start(request, PlayerActivity::class.java).get()
        // A QR video plays its own URL and closes at its end, because saveData only calls finish
        // for QR playback.
        App.waitFor { player.isFinishing }
        assertEquals(url, uri(player))
        assertEquals(saved, App.server.progress)
    }

    @Test
    fun progressAndNextFileNumbers() {
        // Reading it starts the server and sets the system properties the app takes its URLs from.
        App.server // the save below goes to the stand-in
        val model = PlayerViewModel()
        model.setItem(
            LectureInfo("과정", "1차시", "police/ethics", "4", "6006", "11", "21", "31", "41"),
            LectureDetail("6006", 11, 21, 31, "0", 41, null, "incomplete", "0"), "003", false
        )
        // With 4 files and file 003 at 30 of 60 s, progress is (2 + 30/60) / 4 = 0.625. Attempt
        // goes from "0" to 1 and the status stays incomplete.
        model.savePlayerData("003.mp4#30", 30f, 60f)
        assertEquals(0.625, model._lectureDetail.value!!.progressMeasure, 1e-6)
        assertEquals("incomplete", model._lectureDetail.value!!.completionState)
        assertEquals(1, model._lectureDetail.value!!.attempt)

        // startNextPlay increments the three-digit name, keeping its zero padding: 009 becomes
        // 010.
        model.selectFileName = "009"
        model.startNextPlay()
        assertEquals("010", model.selectFileName)
    }
}
