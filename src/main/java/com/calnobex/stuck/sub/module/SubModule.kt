/*
 * Koin modules for the account feature: subServiceModule builds one UserApi lazily, and
 * subViewModelModule's view models obtain constructor dependencies through get(), so both modules
 * must be loaded.
 */
package com.calnobex.stuck.sub.module

import com.calnobex.stuck.sub.MainViewModel
import com.calnobex.stuck.sub.api.UserApi
import com.calnobex.stuck.sub.ui.forget.ForgetViewModel
import com.calnobex.stuck.sub.ui.login.LoginViewModel
import com.calnobex.stuck.sub.ui.pay.PayViewModel
import com.calnobex.stuck.sub.ui.register.RegisterViewModel
import com.calnobex.stuck.ui.mine.page.OpinionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val subServiceModule = module {

    // The base URL is read once, when UserApi is first needed.
    single {
        // The system property overrides the local default, and Retrofit rejects a base URL that
        // does not end in a slash.
        Retrofit.Builder()
            .baseUrl(System.getProperty("stuck.user.baseUrl", "http://localhost:8091/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UserApi::class.java)
    }
}

val subViewModelModule = module {
    // MainViewModel's constructor takes UserApi, so this get() resolves to the single in
    // subServiceModule.
    viewModel { MainViewModel(get()) }

    viewModel { LoginViewModel(get()) }

    viewModel { RegisterViewModel(get()) }

    viewModel { ForgetViewModel(get()) }

    viewModel { PayViewModel(get()) }

    viewModel { OpinionViewModel(get()) }
}
