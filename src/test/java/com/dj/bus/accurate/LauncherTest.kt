/*
 * Starts whatever activity the manifest's launch intent names. It prints a tree of the content
 * views plus the texts of any dialog still showing, then checks that the activity is
 * SplashActivity with its animation view. The printed line is there only for reading test output;
 * the assertions alone decide the result.
 */
package com.dj.bus.accurate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.backend.stub.BackendStub
import com.dj.bus.accurate.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The README's start command: the app from the manifest's launcher, with the backend stand-in running. */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @After
    fun tearDown() {
        stopKoin()
        BackendStub.stop()
    }

    @Test
    fun launcherOpensSplashWithItsLayout() {
        System.setProperty("api.base.url", BackendStub.start(0))
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is taken from the resolved launch intent, not hard-coded, so a change to the
        // manifest's launcher shows up here.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Only a dialog that is still showing is described; a dismissed latest dialog is ignored.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Screen reached: ${type.simpleName}, layout ${app.resources.getResourceEntryName(0x7f0b0048)}: " +
            views(content) + (dialog?.let { "; dialog: " + texts(it.window!!.decorView).joinToString(" | ") } ?: ""))
        assertEquals(SplashActivity::class.java, type)
        assertEquals("activity_splash", app.resources.getResourceEntryName(0x7f0b0048))
        assertNotNull(activity.findViewById<View>(R.id.iv_ani))
    }

    /**
     * Collects non-blank TextView texts depth first; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Renders a view as Class#entryName, or as Class alone when its id is not positive, followed
     * by its children in brackets. For example, an unnamed FrameLayout holding ImageView iv_ani
     * prints FrameLayout [ImageView#iv_ani].
     */
    private fun views(view: View): String {
        val name = if (view.id > 0) "${view.javaClass.simpleName}#${view.resources.getResourceEntryName(view.id)}"
        else view.javaClass.simpleName
        if (view !is ViewGroup || view.childCount == 0) return name
        return name + (0 until view.childCount).joinToString(", ", " [", "]") { views(view.getChildAt(it)) }
    }
}
