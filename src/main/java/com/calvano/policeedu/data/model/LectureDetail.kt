/*
 * Models one learner's progress record for a lecture item, with field names mapped for Gson and
 * storable in a Parcel. The underscore fields keep the raw strings as they arrive. The computed
 * properties turn those strings into usable values and fall back to defaults when a value is null
 * or cannot be parsed. The location is URL-decoded and split into a file name and a time position.
 * A hand-written Parceler replaces the generated one, so write and create must keep the same field
 * order and types.
 */
package com.calvano.policeedu.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.net.URLDecoder
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class LectureDetail(
    @SerializedName("learnerId")
    val learnerId: String?,
    @SerializedName("courseActiveSeq")
    val courseActiveSeq: Int?,
    @SerializedName("organizationSeq")
    val organizationSeq: Int?,
    @SerializedName("itemSeq")
    val itemSeq: Int?,
    @SerializedName("progressMeasure")
    var _progressMeasure: String?,
    @SerializedName("courseApplySeq")
    val courseApplySeq: Int?,
    @SerializedName("location")
    var _location: String?,
    @SerializedName("completionStatus")
    var _completionState: String?,
    @SerializedName("attempt")
    var _attempt: String?
) : Parcelable {

    /**
     * A null location becomes "000#000", which the getters below split into the file "000" and the
     * time "000".
     */
    val location get() = if (_location == null) {
        "000#000"
    } else {
        URLDecoder.decode(_location, "UTF-8")
    }

    // Location has the form "<file>.mp4#<time>"; without '#' both parts fall back to "000".
    val locationFileName get() = if (URLDecoder.decode(location, "UTF-8").contains("#")) {
        // The already decoded location is decoded again, and then every ".mp4" is removed; for
        // example, "lec01.mp4#125" becomes "lec01#125", which gives "lec01".
        URLDecoder.decode(
            location,
            "UTF-8"
        ).replace(".mp4", "").split("#")[0]
    } else {
        "000"
    }

    /**
     * This parses the same way as locationFileName but takes the second piece after the split, so
     * "lec01.mp4#125" gives "125".
     */
    val locationTime get() = if (URLDecoder.decode(location, "UTF-8").contains("#")) {
        URLDecoder.decode(
            location,
            "UTF-8"
        ).replace(".mp4", "").split("#")[1]
    } else {
        "000"
    }

    /**
     * Null or non-numeric text such as "abc" gives 0.0, while "0.75" gives 0.75.
     */
    val progressMeasure get() = _progressMeasure?.toDoubleOrNull() ?: 0.0

    /**
     * The default applies only when the raw value is null; any other string passes through
     * unchanged.
     */
    val completionState get() = _completionState ?: "incomplete"

    /**
     * Null or non-integer text such as "2.0" gives 0.
     */
    val attempt get() = _attempt?.toIntOrNull() ?: 0

    // Writes the constructor's fields in order; create reads them back in the same order.
    companion object : Parceler<LectureDetail> {
        /**
         * The Int? fields use writeValue so that null survives the round trip, and writeString
         * accepts null strings.
         */
        override fun LectureDetail.write(parcel: Parcel, flags: Int) {
            parcel.writeString(learnerId)
            parcel.writeValue(courseActiveSeq)
            parcel.writeValue(organizationSeq)
            parcel.writeValue(itemSeq)
            parcel.writeString(_progressMeasure)
            parcel.writeValue(courseApplySeq)
            parcel.writeString(_location)
            parcel.writeString(_completionState)
            parcel.writeString(_attempt)
        }

        /**
         * Each read must match the type and position of its write; if the order shifts, values
         * land in the wrong fields.
         */
        override fun create(parcel: Parcel): LectureDetail {
            val loader = Int::class.java.classLoader
            return LectureDetail(
                parcel.readString(), parcel.readValue(loader) as Int?, parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Int?, parcel.readString(), parcel.readValue(loader) as Int?,
                parcel.readString(), parcel.readString(), parcel.readString()
            )
        }
    }
}
