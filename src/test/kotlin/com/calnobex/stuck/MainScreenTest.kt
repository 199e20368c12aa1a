package com.calnobex.stuck

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.ui.home.HomeViewModel
import com.google.android.material.tabs.TabLayout
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun tearDown() = MainLaunch.stop()

    @Test
    fun startOpensHomeWithTheBucketsKindsAndDailyTemplates() {
        val oss = MainLaunch.bucket()
        try {
            System.setProperty("stuck.oss.endpoint", MainLaunch.endpoint(oss))
            Paper.book().destroy()
            val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            MainLaunch.idle()
            val intent = shadowOf(start).nextStartedActivity
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertTrue(start.isFinishing)
            val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            val tabs = main.findViewById<TabLayout>(R.id.kindsTabLayout)
            awaitValue { tabs.tabCount.takeIf { it > 0 } }
            assertEquals(
                listOf("VLOG制作", "卡点相册", "每日上新", "抖音热门", "唯美特效"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
            )
            @Suppress("UNCHECKED_CAST")
            val hot = main.findViewById<RecyclerView>(R.id.hotRecyclerView).adapter as RecyclerAdapter<ResInfo>
            assertEquals(listOf("每日上新/301/301_config.json", "每日上新/302/302_config.json"), hot.dataList.map { it.config })

            // a later, longer map of kinds: the tabs name its pages
            val model = ViewModelProvider(MainLaunch.current(main)).get(HomeViewModel::class.java)
            (model.allList as MutableLiveData).value = listOf("vlog", "b", "c", "d", "e", "f").associateWith { emptyList<ResInfo>() }
            MainLaunch.idle()
            assertEquals(listOf("VLOG", "b", "c", "d", "e", "f"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        } finally {
            oss.stop()
        }
    }

    @Test
    fun aRecordedVideoOpensTheEffectsScreenWithItsPath() {
        val main = MainLaunch.start("start_flag" to false)
        shadowOf(main.application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.shootingButton).performClick()
        val capture = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)
        val video = File("stubs/bucket/stuck-sample/vlog制作/101/101_preview.mp4").absoluteFile
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        MainLaunch.idle()
        val nav = MainLaunch.nav(main)
        assertEquals(R.id.douyinFragment, nav.currentDestination!!.id)
        assertEquals(arrayListOf(video.path), nav.currentBackStackEntry!!.arguments!!.getStringArrayList("video_paths"))
    }
}
