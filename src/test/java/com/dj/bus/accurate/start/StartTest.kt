/*
 * Covers SplashActivity's launch: the privacy dialog, what agreeing and refusing do, the delayed
 * hand-off to MainActivity and where the agreement links come from. splash() resets the recorded
 * alert dialogs and opens the launcher activity. idle advances the main looper's clock by whole
 * seconds, so each delay can be checked to the second. Each test ends with Koin and BackendStub
 * stopped.
 */
package com.dj.bus.accurate.start

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import app.backend.stub.BackendStub
import com.airbnb.lottie.LottieAnimationView
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.dj.bus.accurate.R
import com.dj.bus.accurate.ui.splash.SplashActivity
import com.galrovio.ui.MainActivity
import common.privacy.core.PrivacyPrefs
import common.util.core.PrefsStore
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Preference keys of the four agreement links, in the same order as the file names urls
     * builds.
     */
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
    /**
     * Expected links for a given source directory, backend or app, one per key.
     */
    private fun urls(from: String) = listOf("privacy", "user", "sdk-list", "detailed-list")
        .map { "https://h5.example/protocol-config/$from/$it.html" }

    @After fun tearDown() { stopKoin(); BackendStub.stop() }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun splash(): SplashActivity {
        // Cleared so the latest alert dialog belongs to this start; otherwise a second splash()
        // would still see the first one.
        ShadowAlertDialog.reset()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    }
    private fun click(which: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(which).performClick()
        idle(0)
    }
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun agreeRecordsConsentAndOpensMainOnce() {
        val splash = splash()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        click(DialogInterface.BUTTON_POSITIVE)
        // Agreeing stores consent and passes it on to the map and location libraries.
        assertTrue(PrivacyPrefs.isAgreed() && MapsInitializer.privacyAgreed && MapsInitializer.privacyShown)
        assertTrue(AMapLocationClient.privacyAgreed) // initSdk
        val ani = splash.findViewById<LottieAnimationView>(R.id.iv_ani)
        val end = System.currentTimeMillis() + 15000
        // The animation's composition arrives later, so this sleeps and idles for up to 15 seconds
        // until it is set.
        while (ani.composition == null && System.currentTimeMillis() < end) { Thread.sleep(20); idle(0) }
        val frame = Bitmap.createBitmap(ani.width, ani.height, Bitmap.Config.ARGB_8888).also { ani.draw(Canvas(it)) }
        // The centre pixel must be fully opaque, showing that the animation actually draws.
        assertTrue(ani.isShown && Color.alpha(frame.getPixel(ani.width / 2, ani.height / 2)) == 255)
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
            // Back is pressed and released; the splash must ignore it and keep running.
            splash.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        // After four seconds nothing has started. At five, MainActivity opens and the splash
        // finishes, and the further ten seconds show it opens only once.
        idle(4)
        assertFalse(splash.isFinishing)
        assertNull(started())
        idle(1)
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(splash.isFinishing)
        idle(10)
        assertNull(started())
        // A later start skips the dialog.
        splash()
        // Consent is remembered, so a second launch shows no dialog and reaches MainActivity
        // within five seconds.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        idle(5)
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test fun splashDestroyedBeforeItsTimerOpensNothing() {
        PrivacyPrefs.setAgreed(true)
        // Consent is stored first so the timer starts without a dialog; destroying the activity
        // must stop it from opening anything.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        idle(10)
        assertNull(started())
    }

    @Test fun refuseClosesAndOpensNothing() {
        val splash = splash()
        // Refusing finishes the splash, stores no consent and never opens MainActivity.
        click(DialogInterface.BUTTON_NEGATIVE)
        idle(10)
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyPrefs.isAgreed())
        assertNull(started())
    }

    @Test fun agreementsComeFromTheBackend() {
        System.setProperty("api.base.url", BackendStub.start(0))
        splash()
        val end = System.currentTimeMillis() + 15000
        // The links are stored later, after the backend answers, so this polls the last key for up
        // to 15 seconds before comparing all four.
        while (PrefsStore.getString(keys[3]) == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(urls("backend"), keys.map { PrefsStore.getString(it) })
    }

    @Test fun baiduStoresTheFixedAgreements() {
        // Setting the CHANNEL meta-data to this value makes the splash store the fixed links under
        // app, already written when setup returns.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo.metaData.putString("CHANNEL", "baidu")
        splash()
        assertEquals(urls("app"), keys.map { PrefsStore.getString(it) })
    }
}
