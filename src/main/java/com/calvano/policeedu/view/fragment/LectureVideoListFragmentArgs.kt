/*
 * Carries the single required lectureInfo argument of LectureVideoListFragment, writing it to and
 * reading it from either a Bundle or a SavedStateHandle under the key "lectureInfo". Each
 * direction checks at runtime whether LectureInfo is Parcelable, then Serializable, and throws
 * UnsupportedOperationException if it is neither. The readers throw IllegalArgumentException when
 * the key is absent or holds null, so a built instance always has a non-null lectureInfo.
 */
package com.calvano.policeedu.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvano.policeedu.data.model.LectureInfo
import java.io.Serializable

data class LectureVideoListFragmentArgs(
  val lectureInfo: LectureInfo
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class implementing both interfaces is stored as a
    // Parcelable.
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

  /**
   * Uses the same Parcelable-then-Serializable choice as toBundle, so both outputs store the value
   * the same way under the same key.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(LectureInfo::class.java)) {
      result.set("lectureInfo", this.lectureInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LectureInfo::class.java)) {
      result.set("lectureInfo", this.lectureInfo as Serializable)
    } else {
      throw UnsupportedOperationException(LectureInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LectureVideoListFragmentArgs {
      // Sets the class loader before reading, so the Bundle uses the loader of this app's classes
      // when it rebuilds LectureInfo.
      bundle.classLoader = LectureVideoListFragmentArgs::class.java.classLoader
      val __lectureInfo : LectureInfo?
      if (bundle.containsKey("lectureInfo")) {
        if (Parcelable::class.java.isAssignableFrom(LectureInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(LectureInfo::class.java)) {
          // The cast only narrows the type; a stored value of some other class fails here with
          // ClassCastException.
          __lectureInfo = bundle.get("lectureInfo") as LectureInfo?
        } else {
          throw UnsupportedOperationException(LectureInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null counts as an error, not as a missing argument.
        if (__lectureInfo == null) {
          throw IllegalArgumentException("Argument \"lectureInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"lectureInfo\" is missing and does not have an android:defaultValue")
      }
      return LectureVideoListFragmentArgs(__lectureInfo)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LectureVideoListFragmentArgs {
      val __lectureInfo : LectureInfo?
      if (savedStateHandle.contains("lectureInfo")) {
        if (Parcelable::class.java.isAssignableFrom(LectureInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(LectureInfo::class.java)) {
          // Unlike fromBundle, this reads the value through the handle's typed get, with no class
          // loader step.
          __lectureInfo = savedStateHandle["lectureInfo"]
        } else {
          throw UnsupportedOperationException(LectureInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__lectureInfo == null) {
          throw IllegalArgumentException("Argument \"lectureInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"lectureInfo\" is missing and does not have an android:defaultValue")
      }
      return LectureVideoListFragmentArgs(__lectureInfo)
    }
  }
}
