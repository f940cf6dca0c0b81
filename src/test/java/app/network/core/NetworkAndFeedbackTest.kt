/*
 * Exercises WeatherRepository and FeedbackActivity against BackendStub. A fresh BackendStub is
 * started for each test, and the address it returns is handed over through the api.base.url system
 * property. tearDown stops it together with Koin. Repository calls are made with runBlocking, and
 * main-looper idling delivers toasts and UI work. The screen tests fill the fields, tap submit and
 * then read back the request body BackendStub recorded.
 */
package app.network.core

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.backend.stub.BackendStub
import app.weather.core.repository.WeatherRepository
import com.app.ui.activity.FeedbackActivity
import com.data.model.FeedbackRequest
import com.data.model.Result
import com.dj.bus.accurate.R
import common.core.util.DeviceIdProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkAndFeedbackTest {
    private val repo = WeatherRepository()

    /**
     * start(0) returns the address the app will call; it is stored as a system property before
     * each test runs.
     */
    @Before fun setUp() { System.setProperty("api.base.url", BackendStub.start(0)) }

    @After fun tearDown() { BackendStub.stop(); stopKoin() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Asks for weather by city alone: the first map is empty and the second carries the city name.
     */
    private fun city(name: String) = runBlocking { repo.getWeatherInfo(emptyMap(), mapOf("city" to name)) }

    @Test fun weatherOfCityAndNon200Toast() {
        assertEquals(13, ((city("上海市") as Result.Success).data).code)
        // An unknown city yields Result.Error. The repository also raises a toast naming the city,
        // which appears only once the looper runs.
        assertTrue(city("火星") is Result.Error)
        idle()
        assertEquals("没有该城市的天气: 火星", ShadowToast.getTextOfLatestToast())
    }

    @Test fun feedbackMessageAndNon200() {
        val request = FeedbackRequest().apply { content = "好用"; contactInformation = "13800000000" }
        assertEquals(Result.Success("感谢您的反馈"), runBlocking { repo.feedback(request) })
        request.content = " "
        // Whitespace-only content must come back as Result.Error rather than a success message.
        assertTrue(runBlocking { repo.feedback(request) } is Result.Error)
    }

    @Test fun protocolListAndThrownException() {
        // ApiServiceFactory(2) builds a service directly; its protocol list must contain these
        // types in this order.
        val list = runBlocking { ApiServiceFactory(2).createService().getProtocolList() }.data
        assertEquals(listOf(1, 2, 7, 8), list.map { it!!.protocolType })
        // Stopping BackendStub mid-test makes the next call fail to connect. The repository hands
        // back the IOException inside Result.Error instead of throwing.
        BackendStub.stop()
        assertTrue((city("北京市") as Result.Error).exception is java.io.IOException)
    }

    /**
     * Builds a FeedbackActivity through setup(), optionally from the given intent.
     */
    private fun open(intent: Intent? = null) =
        Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()

    private fun FeedbackActivity.submit(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<View>(R.id.tv_commit).performClick()
    }

    @Test fun feedbackScreenSubmitsEachType() {
        // The tint that only the checked radio button must carry.
        val red = 0xFFF04B4B.toInt()
        // Each pair is a radio button and the feedbackType it must send. A button of 0 means the
        // default is left alone, which must be rb_jy and send type 1.
        for ((button, code) in listOf(0 to 1, R.id.rb_ts to 2, R.id.rb_gz to 3, R.id.rb_qt to 99)) {
            val activity = open()
            if (button != 0) activity.findViewById<RadioButton>(button).isChecked = true
            val tinted = listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt)
                .filter { activity.findViewById<RadioButton>(it).currentTextColor == red }
            // Exactly one radio button is tinted: the one just checked, or rb_jy by default.
            assertEquals(listOf(if (button == 0) R.id.rb_jy else button), tinted)
            // The content has surrounding spaces, and the content field sent must be the trimmed
            // text.
            activity.submit(" 公交很准 ", "13800000000")
            // Submission completes off the main thread, so this sleeps and idles in 10 ms steps,
            // up to about 10 seconds, until the activity is finishing.
            repeat(1000) { if (!activity.isFinishing) { Thread.sleep(10); idle() } }
            idle()
            assertTrue(activity.isFinishing)
            assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
            // The last body BackendStub received, whose fields are read as JSON values.
            val sent = BackendStub.feedbacks().last()
            assertEquals(listOf("hzgj", "1.0", DeviceIdProvider.obtainDeviceId(), "公交很准", "13800000000"),
                listOf("appSource", "appVersion", "deviceId", "content", "contactInformation")
                    .map { sent[it].asString })
            assertEquals(code, sent["feedbackType"].asInt)
        }
    }

    @Test fun invalidPhoneOrBlankTextSendsNothing() {
        val activity = open()
        // A ten-digit phone number is rejected with its own toast, and blank content is rejected
        // with another; neither may reach the network.
        activity.submit("公交很准", "1380000000")
        idle()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        activity.submit("   ", "13800000000")
        idle()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // A short pause so that any stray request would already have reached BackendStub before
        // the emptiness check.
        Thread.sleep(100)
        assertTrue(BackendStub.feedbacks().isEmpty() && !activity.isFinishing)
    }

    @Test fun complaintTitleAndContactCopy() {
        // jubao_type 11 opens the screen in its complaint mode, which changes the title.
        val intent = Intent().putExtra("jubao_type", 11)
        val activity = open(intent)
        assertEquals("投诉举报", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        activity.findViewById<View>(R.id.tv_lxkf).performClick()
        // The contact dialog's copy button must put the fixed contact value on the clipboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.copy_qq).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
