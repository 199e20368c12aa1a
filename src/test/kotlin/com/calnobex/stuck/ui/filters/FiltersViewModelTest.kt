/*
 * Tests FiltersViewModel through the filters screen and on its own. The licensed test navigates
 * straight to the screen with a sample path and waits for the preview pairs the model posts. It
 * checks that they match the filter names, are 200 px wide, are all distinct and are not black. It
 * then saves with the first real filter and waits for the completion message and full progress.
 * The unlicensed test calls the model directly and checks that loading and saving each post their
 * failure text while no previews appear.
 */
package com.calnobex.stuck.ui.filters

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.lansosdk.videoeditor.LanSoEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

// real bitmaps: the previews are drawn through the filters pixel by pixel
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FiltersViewModelTest {

    /**
     * Absolute path to a sample video under the repository's stubs, resolved from the test's
     * working directory.
     */
    private val video = File("stubs/bucket/stuck-sample/每日上新/301/301_preview.mp4").absolutePath

    /**
     * Polls the LiveData every 10 ms for up to 20 s, running the main looper between polls so
     * posted values arrive. The final !! fails the test if nothing came in time.
     */
    private fun <T> await(live: LiveData<T>): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (live.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            MainLaunch.idle()
        }
        return live.value!!
    }

    @After
    fun tearDown() {
        LanSoEditor.setLicensedForTest(false)
        MainLaunch.stop()
    }

    @Test
    fun licensedFiltersScreenListsPreviewsAndSavesTheChosenFilter() {
        LanSoEditor.setLicensedForTest(true)
        val activity = MainLaunch.start("start_flag" to false, "comment" to true)
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Navigates with the video_paths argument directly, which skips the video picker.
        MainLaunch.nav(activity).navigate(R.id.filtersFragment, bundleOf("video_paths" to arrayListOf(video)))
        MainLaunch.idle()
        val fragment = MainLaunch.current(activity) as FiltersFragment

        val items = await(fragment.model.chooseItems)
        assertEquals(fragment.model.filters.map { it.filterName }, items.map { it.first })
        // Every preview is scaled to 200 px wide.
        assertTrue(items.all { it.second.width == 200 })
        // the video's first frame through each filter: no two previews alike, and none black
        val previews = items.map { it.second } + Bitmap.createBitmap(200, items[0].second.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        // For each index i, no earlier bitmap equals bitmap i, so every pair is compared once.
        assertTrue(previews.indices.all { i -> (0 until i).none { previews[it].sameAs(previews[i]) } })
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.filterRecyclerView)
        // The list is measured and laid out by hand so that view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 300)
        assertEquals(items.size, list.adapter!!.itemCount)

        // the first real filter is free to save
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Position 1 is the first filter after the original at 0.
        assertEquals("黑白", fragment.requireView().findViewById<TextView>(R.id.currentFilterName).text.toString())
        fragment.requireView().findViewById<ImageView>(R.id.saveFilterButton).performClick()
        assertTrue(await(fragment.model.videoComplete).startsWith("保存成功"))
        // Progress stands at 100 once the save has completed.
        assertEquals(100, fragment.model.filterProgress.value)
    }

    @Test
    fun unlicensedSdkRefusesThroughTheErrorPath() {
        // Built without any activity, with the licence flag off as tearDown leaves it.
        val model = FiltersViewModel(RuntimeEnvironment.getApplication())
        model.obtainFilters(video)
        assertEquals("视频加载失败...", await(model.messageLiveData))
        model.saveFilterVideo(video, 1)
        assertEquals("保存出现问题...", await(model.videoComplete))
        // A failed load posts no preview list.
        assertEquals(null, model.chooseItems.value)
    }
}
