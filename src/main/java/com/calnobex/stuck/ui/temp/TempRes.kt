/*
 * Bundles one template's resources: two LanSong AE drawables, background video and audio paths,
 * paired colour, mask and JSON paths, a frame range and an optional audio asset.
 */
package com.calnobex.stuck.ui.temp

import com.lansosdk.LanSongAe.LSOAeDrawable
import com.lansosdk.box.LSOAudioAsset

/**
 * All fields are mutable, so a copy shares drawable references, and hashCode changes after edits;
 * unset paths stay empty and the end frame defaults to Int.MAX_VALUE.
 */
data class TempRes(
    var drawable1: LSOAeDrawable? = null,
    var drawable2: LSOAeDrawable? = null,
    var bgVideo: String = "",
    var audioPath: String = "",
    var mvColorPath1: String = "",
    var mvColorPath2: String = "",
    var mvMaskPath1: String = "",
    var mvMaskPath2: String = "",
    var json1Path: String = "",
    var json2Path: String = "",
    var startFrameIndex: Int = 0,  //开始帧索引
    var endFrameIndex: Int = Int.MAX_VALUE, //结束帧索引
    var audioAsset: LSOAudioAsset? = null
)
