/*
 * Builds the navigation requests that leave the web view screen. Each companion factory wraps its
 * argument in a private NavDirections data class. That class's action id picks the destination,
 * and its getArguments packs the argument into a new Bundle under a fixed key for the receiving
 * screen to read.
 */
package com.calvano.policeedu.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvano.policeedu.R
import com.calvano.policeedu.data.model.LectureInfo
import java.io.Serializable

class WebViewFragmentDirections private constructor() {
  private data class ActionWebViewFragmentToLectureVideoListFragment(
    val lectureInfo: LectureInfo
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_webViewFragment_to_lectureVideoListFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is on the declared class, not the instance, so Parcelable wins if LectureInfo
      // implements both. A type implementing neither throws when the arguments are built, not when
      // the direction is created.
      if (Parcelable::class.java.isAssignableFrom(LectureInfo::class.java)) {
        result.putParcelable("lectureInfo", this.lectureInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LectureInfo::class.java)) {
        result.putSerializable("lectureInfo", this.lectureInfo as Serializable)
      } else {
        throw UnsupportedOperationException(LectureInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionWebViewFragmentToJoinFragment(
    val userId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_webViewFragment_to_JoinFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("userId", this.userId)
      return result
    }
  }

  companion object {
    fun actionWebViewFragmentToLectureVideoListFragment(lectureInfo: LectureInfo): NavDirections =
        ActionWebViewFragmentToLectureVideoListFragment(lectureInfo)

    fun actionWebViewFragmentToJoinFragment(userId: String): NavDirections =
        ActionWebViewFragmentToJoinFragment(userId)
  }
}
