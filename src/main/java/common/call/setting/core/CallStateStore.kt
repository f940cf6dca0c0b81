/*
 * A single process-wide object holds the reminder screen's state. Once registered on EventBus, it
 * turns either save event into a delayed start of CallRingActivity, posted to the main looper.
 */
package common.call.setting.core

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.app.base.AppHelper
import com.garritia.ilxlajkskx.callsettings.CallRingActivity
import org.greenrobot.eventbus.Subscribe

/** The reminder's shared state, and the handler of saved calls (registered by AppHelper). */
object CallStateStore {
    var ready = true
    var state: CallEvent = CallEvent.Reset
    var selectedTime = 0

    fun setDefaultTime(t: Int) {
        selectedTime = t
    }

    @Subscribe
    fun onSave(e: CallEvent.Save) = ring(e.time, e.people, e.number, e.ring, e.shock, e.style)

    @Subscribe
    fun onSaveAlt(e: CallEvent.SaveAlt) = ring(e.time, e.people, e.number, e.ring, e.shock, e.style)

    // Opens the incoming-call screen after `minutes`.
    private fun ring(minutes: Int, people: String, number: String, voice: Boolean, vibration: Boolean, style: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(AppHelper.context, CallRingActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("people", people)
                .putExtra("number", number)
                .putExtra("style", style)
                .putExtra("voice", voice)
                .putExtra("vibration", vibration)
            AppHelper.context.startActivity(intent)
        }, minutes * 60_000L)
    }
}
