/*
 * Covers the template screen, from picking pictures to composing and saving, against a local
 * bucket server. The shared helper opens the first daily template and checks that make refuses
 * when no pictures are picked. It then feeds two PNGs through a faked GET_CONTENT result and
 * checks that the adapter holds their paths. The tests toggle the licence flag around make and
 * save clicks to check the success and failure toasts and dialog texts. They also check that
 * leaving the screen releases the composition view.
 */
package com.calnobex.stuck.ui.temp

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainActivity
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.at
import com.calnobex.stuck.closeDialog
import com.calnobex.stuck.dialogText
import com.calnobex.stuck.find
import com.calnobex.stuck.item
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.toast
import com.lansosdk.videoeditor.AECompositionView
import com.lansosdk.videoeditor.LanSoEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TempScreenTest {

    /**
     * A local bucket server for each test instance, stopped in tearDown after the activity.
     */
    private val oss = MainLaunch.bucket()

    @After
    fun tearDown() {
        LanSoEditor.setLicensedForTest(false)
        MainLaunch.stop()
        oss.stop()
    }

    // the first daily template from the home screen (the comment path), two pictures picked
    private fun templateWithTwoPictures(): MainActivity {
        val main = MainLaunch.start("start_flag" to false, "comment" to true, endpoint = MainLaunch.endpoint(oss))
        item(main.find(R.id.hotRecyclerView), 0).performClick()
        main.at(R.id.tempFragment)
        // Waits for the template's title to load before checking its texts.
        awaitValue { main.find<TextView>(R.id.tempTitle).text.takeIf { it.isNotEmpty() } }
        assertEquals("今日推荐", main.find<TextView>(R.id.tempTitle).text)
        assertEquals("每天一个新模板", main.find<TextView>(R.id.descTextView).text)
        shadowOf(main.application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val make = main.find<View>(R.id.makeTextView)
        make.performClick()
        // Clicking make with no pictures only shows a toast.
        assertEquals("未选择素材图片~", toast())

        // Two small 18 × 32 PNG files written to app storage, standing as the picked pictures.
        val pictures = (0..1).map { i ->
            File(main.filesDir, "pic$i.png").apply {
                outputStream().use { Bitmap.createBitmap(18, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        main.find<View>(R.id.addText).performClick()
        // Robolectric records the picker intent instead of starting it; its result is sent back by
        // hand below.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val uris = pictures.map { Uri.fromFile(it) }
        val result = Intent().apply {
            // A multiple selection comes back as ClipData with one item per picture.
            clipData = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) }
        }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result)
        // Runs the result handling on the main looper.
        MainLaunch.idle()
        @Suppress("UNCHECKED_CAST")
        val picked = main.find<RecyclerView>(R.id.picRecyclerView).adapter as RecyclerAdapter<String>
        // The adapter holds the file paths in the order they were picked.
        assertEquals(pictures.map { it.path }, picked.dataList)
        return main
    }

    @Test
    fun picturesMakeTheCompositionOnlyWhenLicensedAndItSaves() {
        val main = templateWithTwoPictures()
        val make = main.find<View>(R.id.makeTextView)
        LanSoEditor.setLicensedForTest(true)
        make.performClick()
        val save = main.find<View>(R.id.saveVideoText)
        // The save button becomes visible once the composition is made.
        awaitValue { save.takeIf { it.visibility == View.VISIBLE } }.performClick()
        assertEquals("视频保存中...", toast())
        val message = main.dialogText(R.id.messageTextView)
        awaitValue { message.text.takeIf { it.startsWith("保存成功，文件位置：") } }

        LanSoEditor.setLicensedForTest(false)
        make.performClick()
        // Unlicensed, the same make click fails with a toast.
        assertEquals("视频处理失败...", toast())

        // made again, then the screen left: the composition is released with it
        LanSoEditor.setLicensedForTest(true)
        make.performClick()
        awaitValue { save.takeIf { it.visibility == View.VISIBLE } }
        val composition = main.find<AECompositionView>(R.id.aeCompositionView)
        MainLaunch.nav(main).popBackStack()
        main.at(R.id.homeFragment)
        composition.setOnLanSongSDKErrorListener(null)
        // The released view refuses to start an export.
        assertFalse(composition.startExport())
    }

    @Test
    fun anUnlicensedSaveEndsWithItsFailureOnADialogThatCloses() {
        val main = templateWithTwoPictures()
        main.find<View>(R.id.makeTextView).performClick()
        assertEquals("视频处理失败...", toast())
        val save = main.find<View>(R.id.saveVideoText)
        // The save button still appears after a failed make.
        awaitValue { save.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val message = main.dialogText(R.id.messageTextView)
        // Waits past the in-progress text and expects the failure text in its place.
        assertEquals("视频处理失败...", awaitValue { message.text.toString().takeIf { it != "视频处理中..." } })
        main.closeDialog()
    }
}
