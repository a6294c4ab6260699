package com.calvano.policeedu

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): runs the app in its host, Robolectric. It launches MainActivity as
 * the launcher does, allows the intro's permission request as the user does and prints the
 * screens shown. Not one of the tests: its name is outside Surefire's test patterns.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun start() {
        val controller = App.launch()
        println("Screen: " + App.screen(controller.get()).javaClass.simpleName)
        App.answerPermissions(controller.get())
        println("Screen: " + App.screen(controller.get()).javaClass.simpleName)
    }
}
