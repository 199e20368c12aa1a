/*
 * Hosts the navigation graph, a toolbar and a bottom bar, and on each destination change recolors
 * the toolbar and decides whether the action bar and the bottom group are shown. onCreate wires
 * the toolbar, the bottom navigation view and the NavController together. It then observes
 * MainViewModel so it can jump to activeFragment. The shooting button checks storage permissions
 * and starts system video capture. onActivityResult turns the returned Uri into a file path and
 * passes it as video_paths to douyinFragment.
 */
package com.calnobex.stuck

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.github.zackratos.ultimatebar.UltimateBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calnobex.stuck.extension.FileUtils
import com.calnobex.stuck.extension.checkPermission
import com.calnobex.stuck.extension.statusBarHeight
import com.calnobex.stuck.sub.MainViewModel
import com.lansosdk.videoeditor.LanSoEditor
import com.umeng.analytics.MobclickAgent
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {
    private lateinit var navController: NavController
    /**
     * Resolved lazily through Koin's viewModel delegate, so the modules registered by the
     * Application's startKoin must already be loaded when it is first read.
     */
    private val model by viewModel<MainViewModel>()
    /**
     * Held as a property so one listener object is registered with the NavController; it looks the
     * toolbar and group up again on every destination change.
     */
    private val onDestinationChange =
        { _: NavController, destination: NavDestination, bundle: Bundle? ->
            val parsedColor = when(destination.id){
                // Only payFragment gets the pink toolbar; every other destination resets it to
                // black, so leaving pay restores the color.
                R.id.payFragment -> "#FE216E"
                else -> "#000000"
            }
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(parsedColor))
            when (destination.id) {
                // Inner screens: the action bar is shown, so up navigation is available, and the
                // bottom bar is hidden.
                R.id.protocolFragment,
                R.id.privacyFragment,
                R.id.activeFragment,
                R.id.opinionFragment,
                R.id.tempFragment,
                R.id.collectFragment,
                R.id.aboutFragment,
                R.id.noticeFragment,
                R.id.payFragment,
                R.id.clipFragment,
                R.id.userInfoFragment,
                R.id.registerFragment,
                R.id.douyinFragment,
                R.id.filtersFragment
                -> {
                    supportActionBar?.show()
                    val group = findViewById<Group>(R.id.bottomGroup)
                    group.visibility = View.GONE
                }
                // The discovery screen hides both the action bar and the bottom group.
                R.id.discoveryFragment -> {
                    supportActionBar?.hide()
                    val group = findViewById<Group>(R.id.bottomGroup)
                    group.visibility = View.GONE
                }
                // The login, policy and forget screens end up like discovery, with neither bar
                // shown.
                R.id.loginFragment,
                R.id.policyFragment,
                R.id.forgetFragment
                -> {
                    supportActionBar?.hide()
                    val group = findViewById<Group>(R.id.bottomGroup)
                    group.visibility = View.GONE
                }
                // Home keeps the bottom bar but hides the action bar, e.g. so the home layout
                // fills the top.
                R.id.homeFragment -> {
                    supportActionBar?.hide()
                    val group = findViewById<Group>(R.id.bottomGroup)
                    group.visibility = View.VISIBLE
                }
                else -> {
                    // Any id not listed above, such as mineFragment, shows both the action bar and
                    // the bottom group.
                    supportActionBar?.show()
                    val group = findViewById<Group>(R.id.bottomGroup)
                    group.visibility = View.VISIBLE
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must come before setupActionBarWithNavController, which drives the title and up button
        // through supportActionBar.
        setSupportActionBar(findViewById(R.id.toolbar))
        initialToolbar()
        initialLansoSdk()
        val navView = findViewById<BottomNavigationView>(R.id.navView)
        navController = findNavController(R.id.nav_host_fragment)
        // homeFragment and mineFragment are top-level, so no up arrow appears on them; the
        // fallback returns false, so an up press the graph cannot handle is reported as unhandled.
        val appBarConfiguration = AppBarConfiguration.Builder(
            mutableSetOf(R.id.homeFragment, R.id.mineFragment)
        ).setFallbackOnNavigateUpListener {
            false
        }.build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        navController.addOnDestinationChangedListener(onDestinationChange)
        // Replaces the toolbar's navigation click with a direct navigateUp on the controller.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            navController.navigateUp()
        }
        initialView()
        // Resetting to false before navigating keeps a stored true from being redelivered, e.g. to
        // the observer attached after a configuration change, which would open activeFragment
        // again.
        model.activeLiveData.observe(this, Observer {
            if (it) {
                model.activeLiveData.postValue(false)
                navController.navigate(R.id.action_global_activeFragment)
            }
        })
        model.initialPay()
    }

    private fun initialToolbar() {
        // Immersion draws content behind the status bar, so the toolbar's top padding is replaced,
        // not added to, by the status bar height to keep its items below the bar.
        UltimateBar.with(this).statusDark(false)
            .create()
            .immersionBar()
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        toolBar.setPadding(
            toolBar.paddingLeft,
            this.statusBarHeight(),
            toolBar.paddingRight,
            toolBar.paddingBottom
        )
    }

    private fun initialView() {
        findViewById<ImageView>(R.id.shootingButton).setOnClickListener {
            // The capture intent is started only from the write check's block, which itself runs
            // only from the read check's block.
            checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) {
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    val videoIntent = Intent()
                    videoIntent.action = MediaStore.ACTION_VIDEO_CAPTURE
                    // Request code 0 is the value onActivityResult matches on.
                    startActivityForResult(videoIntent, 0)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so on cancel data can be null and a null Uri is still passed
        // on.
        if (requestCode == 0) {
            val result = data?.data
            // Any exception from the path lookup is caught and onSuccess is skipped, so nothing
            // navigates.
            runCatching {
                FileUtils.getFilePathByUri(this, result)
            }.onSuccess {
                Log.v("calnobex", "FILE:$it")
                // Wraps the single path in a one-element ArrayList, e.g. video_paths = [path].
                val extra = bundleOf("video_paths" to arrayListOf(it))
                navController.navigate(R.id.douyinFragment, extra)
            }
        }
    }

    private fun initialLansoSdk() {
        // Initializes the editing SDK with a key file name, before the NavController is set up.
        LanSoEditor.initSDK(this, "ai11_LanSongSDK_android.key")
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so the analytics SDK sees each visible span of this activity.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
