/*
 * The Application sets the static context first, because PrefsStore, ToastUtils and CallStateStore
 * read AppHelper.context. It then starts Koin with the app modules, hooks CallStateStore to
 * EventBus, and initializes the location SDK only when consent is already stored.
 */
package com.app.base

import android.app.Application
import android.content.Context
import com.amap.api.location.AMapLocationClient
import common.call.setting.core.CallStateStore
import common.privacy.core.PrivacyPrefs
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class AppHelper : Application() {

    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        startKoin {
            androidContext(this@AppHelper)
            modules(app.di.modules.modules)
        }
        // The saved call rings from here; EventBus is one per process, the Application may be made again.
        if (!EventBus.getDefault().isRegistered(CallStateStore)) EventBus.getDefault().register(CallStateStore)
        // Before consent the flag reads false and the SDK is left alone here; initSdk is public,
        // so it can run later from elsewhere.
        if (PrivacyPrefs.isAgreed()) initSdk()
    }

    // What may start only after the user's consent.
    fun initSdk() {
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
    }
}
