/*
 * Shows a launch screen that first stores agreement URLs in preferences and requires privacy
 * consent, then plays an animation and after a fixed delay opens MainActivity. initData starts
 * both steps, and the agreement loading runs in the background without being awaited. Consent
 * comes either from stored prefs or from a dialog: agreeing records it and continues into
 * startSplash, while refusing closes the screen. startSplash posts a delayed runnable on
 * splashHandler, onDestroy cancels it, and a one-shot flag stops the navigation from running
 * twice.
 */
package com.dj.bus.accurate.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.amap.api.maps.MapsInitializer
import com.dj.bus.accurate.R
import com.app.base.AppHelper
import com.galrovio.ui.MainActivity
import com.module.home.base.BaseActivity

import common.dialog.core.core.core.core.PrivacyDialog
import app.network.core.ApiServiceFactory
import common.privacy.core.PrivacyPrefs
import common.util.core.ChannelUtil
import common.util.core.PrefsStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    private var targetIndex = 0
    private val splashHandler = Handler()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Cleared on the first navigation, so later calls to navigateToHome return without doing
     * anything.
     */
    private var canNavigate = true

    @SuppressLint("CheckResult")
    private fun startSplash() {
        setupIntent()

        // Five seconds becomes 5 × 1000 = 5000 ms for postDelayed.
        val delaySeconds: Long = 5
        splashHandler.postDelayed(splashRunnable, delaySeconds * 1000)
    }

    private fun setupIntent() {
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()

        // Falls back to 0 when the launching intent has no "index" extra.
        targetIndex = intent.getIntExtra("index", 0)
    }

    private val splashRunnable = Runnable {
        navigateToHome(targetIndex)
    }

    private fun navigateToHome(index: Int) {
        if (!canNavigate) return
        canNavigate = false
        // Sent through the application context before MainActivity starts, so the broadcast still
        // goes out even though this activity finishes right after.
        AppHelper.context.sendBroadcast(Intent("clearactivity_action"))

        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)

        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        // Removes the pending splashRunnable, so navigation cannot fire after the activity is
        // destroyed.
        splashHandler.removeCallbacksAndMessages(null)
    }

    // 启动页布局资源
    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun initViews() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the splash screen cannot be dismissed with
        // back.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 提前加载协议URL：百度渠道使用硬编码，其他渠道从API获取
        setupAgreements()

        // 检查隐私同意状态
        checkPrivacyConsent()
    }

    private fun setupAgreements() {
        // 百度渠道：硬编码协议URL
        if (ChannelUtil.getChannel(this) == "baidu") {
            PrefsStore.put("privacy_agreement", "https://h5.example/protocol-config/app/privacy.html")
            PrefsStore.put("user_agreement", "https://h5.example/protocol-config/app/user.html")
            PrefsStore.put("sdk_list_agreement", "https://h5.example/protocol-config/app/sdk-list.html")
            PrefsStore.put("detailed_list_agreement", "https://h5.example/protocol-config/app/detailed-list.html")
        } else {
            // 其他渠道：从 API 获取协议URL
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = ApiServiceFactory(2).createService().getProtocolList()
                    if (response.code == 200 && response.data != null) {
                        // The server's protocol types map to keys: 1 is privacy, 2 is user, 7 is
                        // the SDK list and 8 is the detailed list. Null items and other types are
                        // skipped.
                        response.data.forEach { item ->
                            if (item != null && item.protocolType == 1) {
                                PrefsStore.put("privacy_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 2) {
                                PrefsStore.put("user_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 7) {
                                PrefsStore.put("sdk_list_agreement", item.protocolUrl)
                            }
                            if (item != null && item.protocolType == 8) {
                                PrefsStore.put("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 获取失败时忽略
                }
            }
        }
    }

    private fun checkPrivacyConsent() {
        if (PrivacyPrefs.isAgreed()) {
            // 用户之前已同意，正常启动
            startSplash()
        } else {
            // 尚未同意，显示隐私弹窗并等待用户操作
            PrivacyDialog.show(this, object : PrivacyDialog.Callback() {
                override fun onAgree() {
                    // 用户同意，更新高德地图SDK的隐私合规状态
                    MapsInitializer.updatePrivacyAgree(this@SplashActivity, true)
                    // Both map SDK privacy flags are set before initSdk and startSplash run, so
                    // consent is recorded first.
                    MapsInitializer.updatePrivacyShow(this@SplashActivity, true, true)
                    // 保存同意状态
                    PrivacyPrefs.setAgreed(true)
                    // 初始化 SDK
                    (AppHelper.context as AppHelper).initSdk()

                    // 继续启动流程
                    startSplash()
                }

                // Closes only this screen, and startSplash is never called, so navigation never
                // happens.
                override fun onRefuse() {
                    // 用户不同意，关闭页面
                    finish()
                }
            })
        }
    }

}
