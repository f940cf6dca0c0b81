/*
 * Collects a feedback text, an 11-character phone number and a feedback type, then hands them to
 * FeedbackViewModel as a FeedbackRequest. initView binds every listener to a companion method that
 * receives the activity itself, so these handlers reach its views and private state through that
 * parameter. The radio group writes feedbackType, which submitFeedback later copies into the
 * request. The view model's result LiveData then drives showMessageAndFinish, which closes the
 * screen. A reusable service dialog opens from the contact link and offers a copy-to-clipboard
 * action.
 */
package com.app.ui.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.dj.bus.accurate.R
import com.data.model.FeedbackRequest
import com.app.ui.base.BaseViewModelActivity
import com.app.viewmodel.FeedbackViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import support.widget.text.TextStyler
import common.core.util.StringChecks
import common.util.core.PrefsStore
import common.core.util.ToastUtils
import common.core.util.DeviceIdProvider
import common.core.util.AppInfo
import common.core.util.ImmersiveBar
import common.view.util.ViewFader

class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {

    /**
     * Created on first use and kept for the activity's lifetime, so later opens reuse the same
     * Dialog; closeDialog depends on it already existing.
     */
    private var serviceDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.activity_feedback
    /**
     * Starts at 1, the same code the rb_jy branch writes, so a submission made without touching
     * the radio group is sent as type 1.
     */
    private var feedbackType: Int = 1

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel(clazz = FeedbackViewModel::class)
    }

    /**
     * Sets both preference flags to true on every pause, whether or not feedback was sent, before
     * handing off to the superclass.
     */
    public override fun onPause() {
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isDisplayNative", true)
        super.onPause()
    }

    /**
     * Each call resets the content view and binds both buttons again, so the listeners always
     * belong to the current layout even though the Dialog object is reused. Tapping outside the
     * dialog also dismisses it.
     */
    private fun showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = Dialog(this, R.style.DialogTheme)
        }
        serviceDialog!!.setContentView(R.layout.dialog_service)
        serviceDialog!!.findViewById<View>(R.id.close).setOnClickListener {
            closeDialog(
                this,
                it
            )
        }
        serviceDialog!!.findViewById<View>(R.id.copy_qq).setOnClickListener {
            copyQqNumber(
                this,
                it
            )
        }
        serviceDialog!!.setCanceledOnTouchOutside(true)
        serviceDialog!!.show()
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        ImmersiveBar.padTop(this, findViewById(R.id.rl_top))
        ImmersiveBar.setup(this)

        // Only an extra of exactly 11 selects the first title and fades in fl_n_a. A missing extra
        // reads as 0 and gets the second title.
        if (intent != null) {
            val type = intent.getIntExtra("jubao_type", 0)
            if (type == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
                ViewFader.fade(this, findViewById(R.id.fl_n_a))
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        // The title color is applied after either branch, so both titles share it.
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(this, it) }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Reads the field rather than s and fires on every change while the length is 200
                // or more. For example, deleting from 205 to 204 characters shows the toast again.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // PhoneTextWatcher leaves the text as typed, so the length check in submitFeedback sees
        // exactly what the user entered.
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(PhoneTextWatcher())
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener(
            RadioGroup.OnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                onFeedbackTypeChanged(
                    this,
                    group,
                    checkedId
                )
            })
        // A view holds one click listener, so this replaces the one set earlier on iv_back; both
        // handlers end in finish().
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_close)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onCloseClick(
                this,
                it
            )
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            submitFeedback(
                this,
                it
            )
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            onContactClick(
                this,
                it
            )
        }
    }

    /**
     * Every value the view model posts is shown as a toast and closes the activity, so a result
     * arrives at most once per screen.
     */
    override fun observeViewModel() {
        viewModel.result.observe(this) { message -> showMessageAndFinish(this, message) }
    }

    companion object {

        /**
         * Validates the phone field first and the description second, returning on the first
         * failure with its own toast. Only input that passes both checks is built into a request.
         * Submitting does not finish the screen; that happens when observeViewModel receives the
         * result.
         */
        fun submitFeedback(activity: FeedbackActivity, it: View?) {
            // Exactly 11 characters and none of them blank, so "138 0000 00" or " 1380000000"
            // stops here.
            if (activity.findViewById<EditText>(R.id.et_phone).text.toString().let { it.length != 11 || it.any { c -> c <= ' ' } }) {
                ToastUtils.show("请输入正确的手机号码")
                return
            }
            // trim drops every character up to ' ', which covers spaces and control characters
            // such as tabs and newlines.
            if (StringChecks.isEmpty(activity.findViewById<EditText>(R.id.et_idea).text.toString()
                    .trim { it <= ' ' }) || StringChecks.isEmpty(activity.findViewById<EditText>(R.id.et_phone).text.toString()
                    .trim { it <= ' ' })
                    || activity.findViewById<EditText>(R.id.et_phone).text.toString().length!=11

            ) {
                ToastUtils.show("反馈内容或者联系人不能为空")
                return
            }
            // appSource is a fixed string; version and device id are read at submit time, not
            // cached.
            val request = FeedbackRequest()
            request.appSource = "hzgj"
            request.appVersion = AppInfo.versionName()
            request.deviceId = DeviceIdProvider.obtainDeviceId()
            // The content and contact are sent trimmed; the phone number checked above has
            // nothing to trim.
            request.content = activity.findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            request.contactInformation = activity.findViewById<EditText>(R.id.et_phone).text.toString()
                .trim { it <= ' ' }
            // Whatever the last radio change stored, or the initial 1.
            request.feedbackType = activity.feedbackType
            activity.viewModel.submit(request)
        }

        /**
         * Reached only from the dialog's own close button, so serviceDialog was set by
         * showServiceDialog before this runs.
         */
        fun closeDialog(activity: FeedbackActivity, it: View?) {
            activity.serviceDialog!!.dismiss()
        }

        /**
         * The message goes to the toast as received, even when null.
         */
        fun showMessageAndFinish(activity: FeedbackActivity, message: String?) {
            ToastUtils.show(message)
            activity.finish()
        }

        /**
         * Maps each radio id to a type code (rb_gz 3, rb_jy 1, rb_ts 2, rb_qt 99). Every branch
         * tints the chosen button red_send_bar and the other three white. For example, checking
         * rb_ts stores 2, turns rb_ts red and resets rb_jy, rb_gz and rb_qt to white. Any other id
         * leaves both the type and the tints as they were.
         */
        fun onFeedbackTypeChanged(activity: FeedbackActivity, group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.rb_gz -> {
                    activity.feedbackType = 3
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_jy), activity.resources.getColor(
                            R.color.white
                        )
                    )

                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_ts), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_gz), activity.resources.getColor(
                            R.color.red_send_bar
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_qt), activity.resources.getColor(
                            R.color.white
                        )
                    )
                }

                R.id.rb_jy -> {
                    activity.feedbackType = 1
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_jy), activity.resources.getColor(
                            R.color.red_send_bar
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_ts), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_gz), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_qt), activity.resources.getColor(
                            R.color.white
                        )
                    )
                }

                R.id.rb_ts -> {
                    activity.feedbackType = 2
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_jy), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_ts), activity.resources.getColor(
                            R.color.red_send_bar
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_gz), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_qt), activity.resources.getColor(
                            R.color.white
                        )
                    )
                }

                R.id.rb_qt -> {
                    activity.feedbackType = 99
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_jy), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_ts), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_gz), activity.resources.getColor(
                            R.color.white
                        )
                    )
                    TextStyler.tint(
                        activity.findViewById<RadioButton>(R.id.rb_qt), activity.resources.getColor(
                            R.color.red_send_bar
                        )
                    )
                }

                else -> {}
            }
        }

        fun onBackClick(activity: FeedbackActivity, it: View?) {
            activity.finish()
        }


        /**
         * Opens the service dialog, building it on the first call.
         */
        fun onContactClick(activity: FeedbackActivity, it: View?) {
            activity.showServiceDialog()
        }

        /**
         * Copies a fixed text to the system clipboard under the label "Label", replacing whatever
         * was there, then confirms with a short toast.
         */
        fun copyQqNumber(activity: FeedbackActivity, it: View?) {
            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("Label", "123456789")
            cm.setPrimaryClip(mClipData)
            // The toast uses the application context rather than the activity.
            Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
        }

        /**
         * Bound to iv_back in place of onBackClick and behaves the same way.
         */
        fun onCloseClick(activity: FeedbackActivity, it: View?) {
            activity.finish()
        }
    }

}
