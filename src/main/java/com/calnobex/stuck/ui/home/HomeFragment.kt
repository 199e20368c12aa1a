/*
 * Builds the home screen. Three entry buttons each check storage read permission, then call
 * checkComment, then open a one-video picker; the request code passed to the picker later chooses
 * the editing screen in onActivityResult. HomeViewModel's hot list fills a horizontal recycler.
 * Its category map fills a ViewPager2, one page per entry, with tab titles taken from the map
 * keys. initialView must run before either observer fires, because both read the lateinit adapters
 * it assigns and would otherwise throw UninitializedPropertyAccessException.
 */
package com.calnobex.stuck.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.extension.checkPermission
import com.calnobex.stuck.extension.statusHeight
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.recycler.SpacesItemDecoration
import com.calnobex.stuck.recycler.deployAdapter
import com.calnobex.stuck.ui.policy.PolicyDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import io.paperdb.Paper

import org.koin.androidx.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.EasyPermissions

import java.util.Locale

class HomeFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    private val model by viewModel<HomeViewModel>()

    /**
     * Request codes 0, 1 and 2 go to the picker and are compared again in onActivityResult. They
     * must stay distinct: if videoFilters were reassigned to 1, clip results would match the
     * filters branch first.
     */
    var videoFilters: Int = 0
    val videoClip = 1
    val videoSpecial = 2

    override fun initialView() {
        // Top padding of the status bar height keeps the scroll content out from under the status
        // bar.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setPadding(0, statusHeight(), 0, 0)

        requireView().findViewById<TextView>(R.id.filtersTextView).setOnClickListener {
            checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) {
                checkComment { chooseVideo(videoFilters) }
            }
        }

        requireView().findViewById<TextView>(R.id.clipTextView).setOnClickListener {
            checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) {
                checkComment { chooseVideo(videoClip) }
            }
        }

        requireView().findViewById<TextView>(R.id.transitionTextView).setOnClickListener {
            checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) {
                checkComment { chooseVideo(videoSpecial) }
            }
        }

        requireView().findViewById<TextView>(R.id.discoveryTextView).setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_discoveryFragment)
        }

        requireView().findViewById<ImageButton>(R.id.settingImButton).setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_mineFragment)
        }

        // init hot recycler
        requireView().findViewById<RecyclerView>(R.id.hotRecyclerView).addItemDecoration(SpacesItemDecoration(30, RecyclerView.HORIZONTAL))
        // Items sit in one horizontal row with 30 units of spacing, and each item binds a ResInfo
        // through BR.resInfo.
        hotAdapter = requireView().findViewById<RecyclerView>(R.id.hotRecyclerView).deployAdapter(R.layout.item_hot_temp, BR.resInfo) {
            setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
            onItemClick { _: View, obj: ResInfo, position: Int ->
                checkComment {
                    // Only the first hot item passes "pid" as false. The other items leave the key
                    // out, so the template screen receives no value for it.
                    if (position == 0) { //PID
                        findNavController().navigate(
                            R.id.action_homeFragment_to_tempFragment,
                            bundleOf("temp" to obj, "pid" to false)
                        )
                    } else {
                        findNavController().navigate(
                            R.id.action_homeFragment_to_tempFragment,
                            bundleOf("temp" to obj)
                        )
                    }
                }

            }

        }


        // init kinds of recycler and tab
        viewPagerAdapter = requireView().findViewById<ViewPager2>(R.id.kindsViewPager).deployAdapter(R.layout.item_home_viewpager, BR.resInfoList)


        initialPolicy()
    }

    /**
     * Only one video can be selected. The result returns to onActivityResult under the request
     * code given as usage.
     */
    fun chooseVideo(usage: Int) {
        Matisse.from(this).choose(MimeType.ofVideo()).imageEngine(GlideEngine())
            .maxSelectable(1).theme(R.style.Matisse_Dark).forResult(usage)
    }

    override fun initialSubscribe() {
        // Both observers are tied to viewLifecycleOwner, so they stop once the view is destroyed
        // and requireView is never called without a view.
        model.hotList.observe(viewLifecycleOwner, ::initialHotList)
        // Each allList emission hides the loading bar and reveals the data views before the tabs
        // are built.
        model.allList.observe(viewLifecycleOwner, {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar).hide()
            requireView().findViewById<TextView>(R.id.hotHitText).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.dataViewsGroup).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.discoveryTextView).visibility = View.VISIBLE
            initialTabView(it)
        })
    }

    private fun initialTabView(maps: Map<String, List<ResInfo>>) {
        // Each emission replaces the pages entirely; an empty map leaves no pages and no tabs.
        // The mediator of an earlier map is detached first, so its titles never name these pages.
        tabMediator?.detach()
        viewPagerAdapter.dataList.run {
            clear()
            addAll(maps.map { it.value })
        }
        viewPagerAdapter.notifyDataSetChanged()

        // Titles and pages come from the same map iteration, so tab i names page i. For example,
        // {"hot" to a, "new" to b} gives pages [a, b] and tabs "HOT" and "new".
        val titles = maps.keys.toList()
        tabMediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.kindsTabLayout),
            requireView().findViewById<ViewPager2>(R.id.kindsViewPager)
        ) { tab, position ->
            tab.text = if (position == 0)
                // Only the first tab title is uppercased, using Locale.CHINESE rules.
                titles[position].uppercase(Locale.CHINESE)
            else
                titles[position]
        }.apply { attach() }
        // Up to five pages on each side of the current page stay created, which keeps neighbouring
        // categories ready when swiping.
        requireView().findViewById<ViewPager2>(R.id.kindsViewPager).offscreenPageLimit = 5
    }

    /**
     * Held between emissions so initialTabView can detach the previous mediator before it attaches
     * a new one.
     */
    private var tabMediator: TabLayoutMediator? = null
    private lateinit var hotAdapter: RecyclerAdapter<ResInfo>
    private lateinit var viewPagerAdapter: RecyclerAdapter<List<ResInfo>>

    /**
     * The whole list is replaced on every emission, and notifyDataSetChanged then rebinds every
     * item.
     */
    private fun initialHotList(hotList: List<ResInfo>) {
        hotAdapter.dataList.run {
            clear()
            addAll(hotList)
        }
        hotAdapter.notifyDataSetChanged()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can dispatch the grant or deny callbacks to this
        // fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns here and does not navigate.
        if (resultCode != Activity.RESULT_OK) return
        // Because maxSelectable is 1, this path list holds at most one entry.
        val videoList = Matisse.obtainPathResult(data)

        // A request code other than the three known codes falls through every branch and is
        // ignored.
        if (requestCode == videoFilters) {
            findNavController().navigate(
                R.id.action_homeFragment_to_filtersFragment,
                bundleOf("video_paths" to videoList)
            )
        } else if (requestCode == videoClip) {
            findNavController().navigate(
                R.id.action_homeFragment_to_clipFragment,
                bundleOf("video_paths" to videoList)
            )
        } else if (requestCode == videoSpecial) {
            findNavController().navigate(R.id.action_homeFragment_to_douyinFragment,
            bundleOf("video_paths" to videoList))
        }

    }

    /**
     * Lazy, so the dialog is created only when the policy actually has to be shown.
     */
    private val policyDialog by lazy { PolicyDialog() }

    private fun initialPolicy() {
        // The policy dialog shows while "start_flag" reads true. True is also the default when
        // nothing has been stored under that key.
        val flag = Paper.book().read<Boolean>("start_flag", true)
        if (flag) policyDialog.show(childFragmentManager, "")
    }

    override fun getLayout() = R.layout.fragment_home

}
