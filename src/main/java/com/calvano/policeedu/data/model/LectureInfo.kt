/*
 * Holds one lecture's title, item title, file path and identifier strings, and flattens them into
 * an Android Parcel so they can pass between components. writeToParcel writes the nine strings in
 * declaration order, and Creator.createFromParcel reads them back in that same order, so both
 * lists must change together.
 */
package com.calvano.policeedu.data.model

import android.os.Parcel
import android.os.Parcelable

data class LectureInfo(
    val title: String,
    val itemTitle: String,
    val filePath: String,
    val fileCount: String,
    val memberSeq: String,
    val courseActiveSeq: String,
    val organizationSeq: String,
    val itemSeq: String,
    val courseApplySeq: String
) : Parcelable {

    /**
     * This write order is the parcel layout; reordering it without matching createFromParcel swaps
     * field values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(itemTitle)
        parcel.writeString(filePath)
        parcel.writeString(fileCount)
        parcel.writeString(memberSeq)
        parcel.writeString(courseActiveSeq)
        parcel.writeString(organizationSeq)
        parcel.writeString(itemSeq)
        parcel.writeString(courseApplySeq)
    }
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LectureInfo> = Creator()
    }

    class Creator : Parcelable.Creator<LectureInfo> {
        override fun createFromParcel(parcel: Parcel): LectureInfo {
            // Each readString result is asserted non-null, so a null string in the parcel throws.
            return LectureInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<LectureInfo?> {
            return arrayOfNulls(size)
        }
    }
}
