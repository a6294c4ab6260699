/*
 * Launches MainActivity as the launcher does. Checks that it shows the intro screen until every
 * permission is allowed, then the web screen with the WebView loading Constants.serverUrl plus
 * START_URL.
 */
package com.calvano.policeedu

import com.calvano.policeedu.util.Constants
import com.calvano.policeedu.view.fragment.IntroFragment
import com.calvano.policeedu.view.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsIntroThenTheLoginPageOnceAllowed() {
        val activity = App.launch().get()
        assertTrue(App.screen(activity) is IntroFragment)

        App.answerPermissions(activity)
        assertTrue(App.screen(activity) is WebViewFragment)
        assertEquals(
            Constants.serverUrl + Constants.START_URL,
            shadowOf(WebViewFragment.sWebView).lastLoadedUrl
        )
    }
}
