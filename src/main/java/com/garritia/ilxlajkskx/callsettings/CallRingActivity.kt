/*
 * Shows a caller screen filled from the "people" and "number" extras, with an optional bundled
 * ringtone and one of four style images. initView reads the extras, starts playback only when
 * "voice" is true, and wires both button rows. onDestroy then tears down the shared mediaPlayer
 * and vibrator. playRingtone creates mediaPlayer, and pauseRingtone, isRingtonePlaying and
 * onDestroy read it, so each of them handles it being null.
 */
package com.garritia.ilxlajkskx.callsettings

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dj.bus.accurate.R
import com.callapp.app.base.BaseActivity
import java.io.IOException

/**
 * Shows the incoming-call screen; both buttons only close it, and onDestroy stops vibration and
 * releases the ringtone's player.
 */
class CallRingActivity : BaseActivity() {
    var vibrator: Vibrator? = null
    var mediaPlayer: MediaPlayer? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_call_ring
    }

    override fun initAdView() {

    }

    fun onRefuseClick(view: View?) {
        finish()
    }

    fun onAcceptClick(view: View?) {
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (vibrator != null) {
            vibrator!!.cancel()
            vibrator = null
        }
        // A playing player is paused first; any player, playing or finished, is then released
        // and cleared.
        if (isRingtonePlaying) {
            pauseRingtone()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    //播放
    fun playRingtone() {
        // Opening, setDataSource and prepare can throw IOException, which is only logged. The
        // screen stays open without sound, and mediaPlayer may hold an unprepared player that
        // onDestroy still releases.
        try {
            val assetFileDescriptor = assets.openFd("ring.aac")
            mediaPlayer = MediaPlayer()
            if (mediaPlayer != null) {
                // The offset and length locate ring.aac inside the package file, so all three
                // values are passed rather than the descriptor alone.
                mediaPlayer!!.setDataSource(
                    assetFileDescriptor.fileDescriptor,
                    assetFileDescriptor.startOffset,
                    assetFileDescriptor.length
                )
            }
            assetFileDescriptor.close()
            // prepare blocks until the player is ready, and start is only valid after it returns.
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.tv_number).text = intent.getStringExtra("number")

        // the "vibration" flag is read but has no effect
        getIntent().getBooleanExtra("vibration", false)
        if (getIntent().getBooleanExtra("voice", false)) {
            playRingtone()
        }
        // Values 1 to 4 pick a style image; any other value, including the default 0, keeps the
        // layout's own image.
        val intExtra = getIntent().getIntExtra("style", 0)
        if (intExtra == 1) {
            findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.style_ring_1)
        } else if (intExtra == 2) {
            findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.style_ring_2)
        } else if (intExtra == 3) {
            findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.style_ring_3)
        } else if (intExtra == 4) {
            findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.style_ring_4)
        }

        findViewById<LinearLayout>(R.id.ll_call_refuse).setOnClickListener(
            View.OnClickListener { view: View? ->
                onRefuseClick(
                    view
                )
            })
        findViewById<LinearLayout>(R.id.ll_call_accept).setOnClickListener(
            View.OnClickListener { view: View? ->
                onAcceptClick(
                    view
                )
            })
    }

    fun pauseRingtone() {
        if (!isRingtonePlaying) {
            return
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
        }
    }

    /**
     * This is false when no player exists or when it has stopped or never started, so callers need
     * no null check of their own.
     */
    val isRingtonePlaying: Boolean
        get() {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    return true
                }
            }
            return false
        }
}
