/*
 * Runs once per process before any activity and initializes storage, dependency injection,
 * analytics, resource and statistics SDKs in a fixed order.
 */
package com.calnobex.stuck

import android.app.Application
import com.calnobex.stuck.module.apiModule
import com.calnobex.stuck.module.viewModelModule
import com.calnobex.stuck.sub.module.subServiceModule
import com.calnobex.stuck.sub.module.subViewModelModule
import com.shineyie.android.base.constant.MarcketChannel
import com.shineyie.android.oss.OssResManager
import com.shineyie.android.statistic.StatisticManager
import com.umeng.commonsdk.UMConfigure
import io.paperdb.Paper
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        initialize()
    }

    private fun initialize(){
        // Paper must be initialized before any Paper read or write, including from objects that
        // Koin creates.
        Paper.init(this)
        startKoin{
            androidLogger()
            androidContext(this@MyApplication)
            // View models that activities resolve with viewModel() come from these modules, so
            // this must run before any activity starts.
            modules(arrayListOf(apiModule, viewModelModule,subServiceModule,subViewModelModule))
        }
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"")
        OssResManager.init(this)
        StatisticManager.init(this, MarcketChannel.OTHERS,false)
    }
}
