/*
 * Checks, under Robolectric, the rules the server-backed screens rest on: how LectureDetail parses
 * its location and falls back on defaults, how LectureVideoListViewModel turns stored progress
 * into per-file status labels, which LectureInfo fields WebViewModel.dataCheck requires, how
 * DeviceUtils validates and normalises phone numbers, and how BaseViewModel's exceptionHandler
 * maps exceptions to FetchState values. The detail and info helpers build fixtures around one
 * fixed set of sequence numbers. The list test seeds App.server.progress under those same five
 * numbers, so the view model's request finds that record.
 */
package com.calvano.policeedu

import android.telephony.TelephonyManager
import androidx.lifecycle.viewModelScope
import com.calvano.policeedu.base.BaseViewModel
import com.calvano.policeedu.data.model.FetchState
import com.calvano.policeedu.data.model.LectureDetail
import com.calvano.policeedu.data.model.LectureInfo
import com.calvano.policeedu.util.DeviceUtils
import com.calvano.policeedu.viewmodel.LectureVideoListViewModel
import com.calvano.policeedu.viewmodel.WebViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Only location, progress, state and attempt vary here. The numbers 11, 21, 31 and 41 are the
     * same ones that info passes.
     */
    private fun detail(location: String?, progress: String? = "0.5", state: String? = null, attempt: String? = "2") =
        LectureDetail("1001", 11, 21, 31, progress, 41, location, state, attempt)

    /**
     * The defaults describe a valid lecture with three files. "5001", "11", "21", "31" and "41"
     * are exactly the key used for App.server.progress in the list test.
     */
    private fun info(fileCount: String = "3", itemSeq: String = "31", title: String = "과정") =
        LectureInfo(title, "1차시", "police/ethics", fileCount, "5001", "11", "21", itemSeq, "41")

    @Test
    fun lectureDetailReadsItsLocationAndDefaults() {
        // "%23" is the URL-encoded '#', so location is expected to come back decoded. It is then
        // split at '#' into the file name without ".mp4" and the time: "003.mp4#120" gives "003"
        // and "120".
        detail("003.mp4%23120").run {
            assertEquals("003.mp4#120", location)
            assertEquals("003", locationFileName)
            assertEquals("120", locationTime)
        }
        // A null location gives "000" for both parts. A progress that is not a number reads as
        // 0.0, a non-integer attempt "1.5" reads as 0, and a null state reads as "incomplete".
        detail(null, progress = "abc", attempt = "1.5").run {
            assertEquals("000", locationFileName)
            assertEquals("000", locationTime)
            assertEquals(0.0, progressMeasure, 0.0)
            assertEquals(0, attempt)
            assertEquals("incomplete", completionState)
        }
        // With no '#' part, the time still falls back to "000" while the file name is kept.
        assertEquals("000", detail("003.mp4").locationTime)
    }

    @Test
    fun lectureListStatusesFollowTheStoredLocation() {
        // Stored location 002 with "incomplete" is expected to mark file 001 as completed, 002 as
        // in progress and 003 as not taken.
        App.server.progress[listOf("5001", "11", "21", "31", "41")] = mapOf(
            "location" to "002.mp4#900", "progressMeasure" to "0.5", "completionStatus" to "incomplete", "attempt" to "1"
        )
        val model = LectureVideoListViewModel()
        model.setLectureInfo(info())
        model.selectLectureInformation(info())
        // selectLectureInformation loads asynchronously, so the test waits for a result before
        // setList builds the rows from it.
        App.waitFor { model.lectureDetailResult.value != null }
        model.setList()
        assertEquals(listOf("수강 완료", "수강중", "미수강"), model.lectureVideoList.value!!.map { it.progressMeasure })

        // Once completionStatus is "complete", every file reads as completed, even those after the
        // stored location 001.
        App.server.progress[listOf("5001", "11", "21", "31", "41")] = mapOf(
            "location" to "001.mp4#900", "progressMeasure" to "1.0", "completionStatus" to "complete", "attempt" to "2"
        )
        model.selectLectureInformation(info())
        // This waits for the reloaded detail, because the first result is still held and a plain
        // non-null check would pass at once.
        App.waitFor { model.lectureDetailResult.value!!.detail!!.completionState == "complete" }
        model.setList()
        assertEquals(List(3) { "수강 완료" }, model.lectureVideoList.value!!.map { it.progressMeasure })
    }

    @Test
    fun lectureDataNeedsEveryFieldButItemSeq() {
        // An empty itemSeq still passes, while an empty title or an empty fileCount fails.
        assertTrue(WebViewModel().dataCheck(info(itemSeq = "")))
        assertFalse(WebViewModel().dataCheck(info(title = "")))
        assertFalse(WebViewModel().dataCheck(info(fileCount = "")))
    }

    @Test
    fun phoneNumbers() {
        // Digits-only numbers pass: 010 with 11 digits and 011 with 10 digits. A dashed number and
        // the 015 prefix are refused.
        assertTrue(DeviceUtils.isCellPhoneNum("01012345678"))
        assertTrue(DeviceUtils.isCellPhoneNum("0111234567"))
        assertFalse(DeviceUtils.isCellPhoneNum("010-1234-5678"))
        assertFalse(DeviceUtils.isCellPhoneNum("0151234567"))

        val context = RuntimeEnvironment.getApplication()
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        // getMdn turns the +82 prefix into a leading 0, keeps a local number as it is, and gives
        // null when the line number is null.
        telephony.setLine1Number("+821012345678")
        assertEquals("01012345678", DeviceUtils.getMdn(context))
        telephony.setLine1Number("01099998888")
        assertEquals("01099998888", DeviceUtils.getMdn(context))
        telephony.setLine1Number(null)
        assertNull(DeviceUtils.getMdn(context))
    }

    /**
     * Probe makes exceptionHandler testable by throwing the given error inside a viewModelScope
     * coroutine that uses it.
     */
    private class Probe : BaseViewModel() {
        fun fail(error: Throwable) = viewModelScope.launch(exceptionHandler) { throw error }
    }

    @Test
    fun failuresMapToFetchStates() {
        val probe = Probe()
        // SocketException and UnknownHostException are both IOExceptions, so the expected states
        // show that the specific types win over IOException's FAIL. App.idle runs the launched
        // coroutine before fetchState is read.
        for ((error, state) in listOf(
            SocketException() to FetchState.BAD_INTERNET,
            UnknownHostException() to FetchState.WRONG_CONNECTION,
            IOException() to FetchState.FAIL
        )) {
            probe.fail(error)
            App.idle()
            assertEquals(state, probe.fetchState.value)
        }
    }
}
