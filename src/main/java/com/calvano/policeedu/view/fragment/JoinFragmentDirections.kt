/*
 * Supplies the NavDirections for the argument-free action that leads from the join screen to the
 * web view screen.
 */
package com.calvano.policeedu.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvano.policeedu.R

class JoinFragmentDirections private constructor() {
  companion object {
    fun actionJoinFragmentToWebViewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_JoinFragment_to_webViewFragment)
  }
}
