/*
 * Covers saving on the douyin effect screen, which is reached by picking a video from home's
 * transition entry. The licensed test first cuts a half-second clip with VideoOneDo2 to use as
 * input. It then checks the sign-in gate, the pad size, the toast when no effect is chosen, a
 * successful save, and the progress dialog surviving recreation. The unlicensed test checks the
 * failure text on the completion dialog. Member data, written to Paper or passed at start, lets
 * the save get past the gate.
 */
package com.calnobex.stuck.ui.douyin

import android.view.View
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.addVideoDecoder
import com.calnobex.stuck.at
import com.calnobex.stuck.closeDialog
import com.calnobex.stuck.dialogText
import com.calnobex.stuck.find
import com.calnobex.stuck.item
import com.calnobex.stuck.member
import com.calnobex.stuck.pickVideo
import com.calnobex.stuck.settle
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.toast
import com.calnobex.stuck.videoLayer
import com.lansosdk.videoeditor.LanSoEditor
import com.lansosdk.videoeditor.VideoOneDo2
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DouyinScreenTest {

    @After
    fun tearDown() {
        // Turns the licence flag back off so the next test starts unlicensed.
        LanSoEditor.setLicensedForTest(false)
        MainLaunch.stop()
    }

    @Test
    fun savingNeedsMemberAndEffectAndThenCompletes() {
        LanSoEditor.setLicensedForTest(true)
        addVideoDecoder()
        val main = MainLaunch.start("start_flag" to false, "comment" to true)
        // the first half of the one-second sample: its progress counts in microseconds, not whole seconds
        var half: String? = null
        VideoOneDo2(main, "stubs/bucket/stuck-sample/vlog制作/101/101_preview.mp4").run {
            setCutDuration(0, 500_000)
            setOnVideoOneDoCompletedListener { half = it }
            start()
        }
        // awaitValue blocks until the completion listener has set the clip's output path.
        main.pickVideo(R.id.transitionTextView, File(awaitValue { half }))
        main.at(R.id.douyinFragment)
        // signed out: the gate's round trip leaves the screen working
        main.find<View>(R.id.saveFilterButton).performClick()
        main.at(R.id.loginFragment)
        settle()
        main.onBackPressed()
        main.at(R.id.douyinFragment)
        // the pad takes the video's own size, 180 by 320
        val layer = MainLaunch.current(main).videoLayer()
        assertEquals(180f to 320f, layer.padWidth to layer.padHeight)

        // Writes each member entry to Paper so the save passes the member check.
        for ((key, value) in member) Paper.book().write(key, value)
        val save = main.find<View>(R.id.saveFilterButton)
        save.performClick()
        // With the member check passed but no effect chosen, saving only shows this toast.
        assertEquals("为选择效果...", toast())

        // 镜像
        item(main.find(R.id.effectRecyclerView), 4).performClick()
        save.performClick()
        val done = main.dialogText(R.id.completeTextView)
        // Waits for the success text on the completion dialog.
        awaitValue { done.text.takeIf { it.startsWith("保存成功，文件位置") } }
        // turned while the dialog shows: it is made again with its text
        assertEquals("视频处理中...", MainLaunch.recreate().dialogText(R.id.messageTextView).text)
    }

    @Test
    fun anUnlicensedSaveEndsWithItsFailureOnADialogThatCloses() {
        // member is spread into start's key-value pairs, so the user begins signed in.
        val main = MainLaunch.start("start_flag" to false, "comment" to true, *member)
        main.pickVideo(R.id.transitionTextView)
        main.at(R.id.douyinFragment)
        // 镜像
        item(main.find(R.id.effectRecyclerView), 4).performClick()
        main.find<View>(R.id.saveFilterButton).performClick()
        val done = main.dialogText(R.id.completeTextView)
        // Without a licence, the save ends with the completion view visible and showing the
        // failure text.
        assertEquals("保存出现问题...", awaitValue { done.takeIf { it.visibility == View.VISIBLE } }.text)
        main.closeDialog()
    }
}
