/*
 * Parcelable record of one resource kind's file paths and URLs. A secondary constructor sorts a
 * list of file names into fields by substring, and the CREATOR rebuilds instances from a Parcel in
 * write order.
 */
package com.calnobex.stuck.entity

import android.os.Parcel
import android.os.Parcelable
import com.calnobex.stuck.constant.empty

data class ResInfo(
    var kind: String,
    var audio: String = empty,
    var config: String = empty,
    var data: String = empty,
    var mvColor: String = empty,
    var mvMark: String = empty,
    var preview: String = empty,
    var thumbnail: String = empty,
    var previewUrl: String = empty,
    var thumbnailUrl: String = empty
) : Parcelable {

    /**
     * Each name goes to the first branch whose substring it contains, and a later name overwrites
     * an earlier one in the same field; for example, a name containing both .mp3 and preview.mp4
     * becomes audio. previewUrl and thumbnailUrl stay empty.
     */
    constructor(kind: String, stringList: List<String>) : this(kind) {
        stringList.forEach {
            when {
                it.contains(".mp3") -> audio = it
                it.contains("config.json") -> config = it
                it.contains("data.json") -> data = it
                it.contains("mvColor.mp4") -> mvColor = it
                it.contains("mvMask.mp4") -> mvMark = it
                it.contains("preview.mp4") -> preview = it
                it.contains("thumbnail.png") -> thumbnail = it
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the read order in createFromParcel, since Parcel values are
     * positional.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(audio)
        parcel.writeString(config)
        parcel.writeString(data)
        parcel.writeString(mvColor)
        parcel.writeString(mvMark)
        parcel.writeString(preview)
        parcel.writeString(thumbnail)
        parcel.writeString(previewUrl)
        parcel.writeString(thumbnailUrl)
    }

    companion object CREATOR : Parcelable.Creator<ResInfo> {
        override fun createFromParcel(parcel: Parcel): ResInfo {
            // Ten strings read in write order fill the primary constructor's parameters
            // positionally.
            return ResInfo(
                parcel.readString(),

                parcel.readString(),
                parcel.readString(),

                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ResInfo?> {
            return arrayOfNulls(size)
        }
    }
}
