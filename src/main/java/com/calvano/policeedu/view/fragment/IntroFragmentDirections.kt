/*
 * Supplies the navigation action from the intro screen to the web view screen; the class cannot be
 * instantiated.
 */
package com.calvano.policeedu.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvano.policeedu.R

class IntroFragmentDirections private constructor() {
    companion object {
        fun actionIntroFragmentToWebViewFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_IntroFragment_to_webViewFragment)
    }
}
