/*
 * Plays a pager of preview videos with one ExoPlayer and one overlay view that is moved into
 * whichever page is showing. The view model's resource list fills the pager adapter and, in the
 * same order, a concatenated media source, so one page position indexes both. Page callbacks track
 * the position, pause while swiping and call loadVideo once the pager settles on a new page.
 * loadVideo reparents the overlay, starts that clip, requests its config and refreshes the
 * favourite icon. Favourites are a list kept with Paper under the "collection" key and matched by
 * config.
 */
package com.calnobex.stuck.ui.discovery

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.entity.ResConfig
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.recycler.deployAdapter
import io.paperdb.Paper
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DiscoveryFragment:BaseFragment() {

    private val model by lazy { getViewModel<DiscoveryViewModel>() }

    /**
     * Created on first use and kept across view rebuilds; only onDestroy releases it.
     */
    private val player: SimpleExoPlayer by lazy { ExoPlayerFactory.newSimpleInstance(context) }

    private val dataSourceFactory by lazy {
        DefaultDataSourceFactory(context,Util.getUserAgent(context,"stuck"))
    }

    var currentIndex = 0
    /**
     * Page whose clip was last loaded; -1 means none has been loaded yet.
     */
    private var oldIndex = -1

    /**
     * Holds one child per list item in list order, so getMediaSource(position) matches
     * dataList[position].
     */
    private val sources = ConcatenatingMediaSource()

    private lateinit var containerView:ConstraintLayout

    lateinit var viewPagerAdapter:RecyclerAdapter<ResInfo>


    override fun getLayout(): Int = R.layout.discovery_fragment

    override fun initialView() {
        // A rebuilt view (back from the template screen) opens on page 0 again.
        currentIndex = 0
        // Inflated without a parent because loadVideo attaches it to the current page.
        containerView = LayoutInflater.from(context).inflate(R.layout.item_discovery_container,null) as ConstraintLayout
        player.setVideoTextureView(containerView.findViewById(R.id.textureView))
        requireView().findViewById<ImageView>(R.id.backImageView).setOnClickListener {
            findNavController().navigateUp()
        }
        viewPagerAdapter = requireView().findViewById<ViewPager2>(R.id.viewPager).deployAdapter(R.layout.item_discovery_video, BR.resInfo){
            // tag each page with its position so loadVideo can find it
            onConvert { holder, _, i ->
                holder.convertView.tag = i
            }
        }
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // The first page is shown without any drag, so no idle state follows and its clip
                // is started here.
                if (position == 0){
                    loadVideo(currentIndex)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Position is the leftmost visible page, so once settled it equals the page on
                // screen: moving from 2 to 3 ends with position 3 at offset 0.
                currentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                when(state){
                    ViewPager2.SCROLL_STATE_DRAGGING,ViewPager2.SCROLL_STATE_SETTLING->{
                        if (player.playWhenReady){
                            player.playWhenReady = false
                        }
                    }
                    ViewPager2.SCROLL_STATE_IDLE->{
                        // After settling on 3 with oldIndex 2 the new clip loads; a drag released
                        // back onto 2 leaves both at 2 and only resumes playback.
                        if (oldIndex != currentIndex){
                            loadVideo(currentIndex)
                        } else if (!player.playWhenReady){
                            player.playWhenReady = true
                        }
                    }
                }
            }
        })
    }

    private fun loadVideo(position:Int){
        // A view can have only one parent, so the overlay is detached from the previous page
        // before it is added to the new one.
        containerView.parent?.let {
            (it as ViewGroup).removeView(containerView)
        }
        // Finds the page by the Int tag that onConvert sets on each bound page.
        requireView().findViewById<ViewPager2>(R.id.viewPager).findViewWithTag<View>(position).let {
            (it as ViewGroup).addView(containerView)
        }
        player.stop()
        // Each load restarts the clip at that position from its media source.
        player.prepare(sources.getMediaSource(position))
        player.playWhenReady = true
        // The result arrives through configLiveData, whose observer fills the overlay's title and
        // intro.
        model.obtainConfig(viewPagerAdapter.dataList[position].config)
        oldIndex = currentIndex
        // The flag is reset and set again only if a saved favourite has the same config as the
        // shown item.
        isCollection = false
        collections.firstOrNull {
            it.config == viewPagerAdapter.dataList[currentIndex].config
        }?.let { isCollection = true }
        requireView().findViewById<ImageView>(R.id.collectImageView).setImageResource(
            if (isCollection) R.drawable.icon_collection_02
            else R.drawable.icon_collection_01)
    }

    internal val collections by lazy {
        // Read once and copied into a mutable list; every later change rewrites the whole list
        // under the same key.
        Paper.book().read("collection", ArrayList<ResInfo>()).toMutableList()
    }
    var isCollection = false

    override fun initialSubscribe() {
        model.resInfoList.observe(viewLifecycleOwner, Observer {
            updateViewPager(it)
        })
        model.configLiveData.observe(viewLifecycleOwner, Observer<ResConfig> {
            containerView.findViewById<TextView>(R.id.tempTitleTextView).text = it.title
            containerView.findViewById<TextView>(R.id.tempDescTextView).text = it.intro
        })
    }

    private fun updateViewPager(it:List<ResInfo>){
        viewPagerAdapter.dataList.clear()
        viewPagerAdapter.dataList.addAll(it)
        viewPagerAdapter.notifyDataSetChanged()
        // Sources are appended in list order so their indices follow dataList.
        sources.addMediaSources(it.map { item ->
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(item.previewUrl))
        })
        // The listeners read currentIndex at click time, so they act on the page showing then.
        containerView.findViewById<ImageView>(R.id.makeImageView).setOnClickListener {
            findNavController().navigate(R.id.action_discoveryFragment_to_tempFragment, bundleOf("temp" to viewPagerAdapter.dataList[currentIndex]))
        }
        containerView.findViewById<ImageView>(R.id.collectImageView).setOnClickListener {
            // Unsaving removes every saved entry with the same config; saving appends the shown
            // item, then the flag flips to match the icon.
            if (isCollection){
                collections.removeAll {
                    it.config == viewPagerAdapter.dataList[currentIndex].config
                }
                Paper.book().write("collection",collections)
                requireView().findViewById<ImageView>(R.id.collectImageView).setImageResource(R.drawable.icon_collection_01)
            } else {
                collections.add(viewPagerAdapter.dataList[currentIndex])
                Paper.book().write("collection",collections)
                requireView().findViewById<ImageView>(R.id.collectImageView).setImageResource(R.drawable.icon_collection_02)
            }
            isCollection = !isCollection
        }
    }

    // Leaving for the template screen pauses the video; the rebuilt view's first page plays again.
    override fun onDestroyView() {
        player.playWhenReady = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Frees the player's resources once the fragment itself is finished, not just its view.
        player.release()
        super.onDestroy()
    }
}
