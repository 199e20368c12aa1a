/*
 * Registers dependencies with Koin in two modules: apiModule holds one shared OSSRepository, and
 * viewModelModule supplies six view models, each built with the Android context, a type looked up
 * with get(), or both.
 */
package com.calnobex.stuck.module

import com.calnobex.stuck.repository.OSSRepository
import com.calnobex.stuck.ui.clip.ClipViewModel
import com.calnobex.stuck.ui.discovery.DiscoveryViewModel
import com.calnobex.stuck.ui.douyin.DouyinViewModel
import com.calnobex.stuck.ui.filters.FiltersViewModel
import com.calnobex.stuck.ui.home.HomeViewModel
import com.calnobex.stuck.ui.temp.TempViewModel
import com.shineyie.android.oss.OssResManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val apiModule = module {

    // single keeps one instance per Koin container, built on first request and reused afterwards.
    single {
        OSSRepository(androidApplication(), OssResManager.getInstance() )
    }
}

val viewModelModule = module {
    // get() resolves by the constructor parameter's type, so that type must be registered in a
    // loaded module.
    viewModel { HomeViewModel(
        get()
    )}

    viewModel { FiltersViewModel(
        androidContext()
    ) }

    viewModel { DiscoveryViewModel(
        get()
    ) }

    viewModel { ClipViewModel(
        androidContext()
    ) }

    viewModel { TempViewModel(
        androidContext(),
        get()
    ) }

    viewModel { DouyinViewModel(
        androidContext()
    ) }
}
