/*
 * Shows and edits notification preferences: four range rows (dynamic, comment, zan, connect) pick
 * who may trigger a notice, and a list holds switches for system notification access, message
 * detail, quiet hours, sound, vibration, bubbles, trumpet messages, server-side notice flags and
 * foreground ring or vibration. installViews binds the views, asks the server for the four range
 * labels, wires the listeners and then builds the list once the server's notice info arrives. Each
 * toggle writes to AutoExchangeConfig, the message service or the server, depending on its type.
 * The quiet-hours switch keeps a dependent time row directly below it. Range rows open
 * DynamicNotifyActivity for a result that onActivityResult turns back into a label.
 */
package com.eltalin.mine.setting.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.eltalin.base.IService.message.IMessageService
import com.eltalin.base.UserSession
import com.eltalin.base.base.BaseActivity
import com.eltalin.base.network.AresSubscriber
import com.eltalin.base.network.biz.BizLayer
import com.eltalin.base.network.entity.DynamicNoticeSettingBean
import com.eltalin.base.network.entity.mine.setting.NoticePrivateInfo
import com.eltalin.base.network.entity.mine.setting.NotifyMsgEntry
import com.eltalin.base.widget.toggle.SwitchView
import com.eltalin.base.widget.utils.LinearDecoration
import com.eltalin.mine.R
import com.eltalin.mine.setting.adapter.MsgNotifySetAdapter
import com.eltalin.network.response.HttpResponse
import common.AutoExchangeConfig
import util.FastClickGuard
import util.NotificationSettingsUtil
import util.AppInfoUtils
import util.ScreenUtils
import util.ToastUtils
import rd.MessageCallback
import ui.QuietTimePickerDialog

class NewMsgNotifySetActivity : BaseActivity() {
    /**
     * Log tag used by the quiet-hours callbacks.
     */
    private val tag = "NewMsgNotifySetActivity"
    private lateinit var dynamicUpdateText: TextView
    private lateinit var commentNotifyText: TextView
    private lateinit var zanNotifyText: TextView
    private lateinit var connectNotifyText: TextView
    private lateinit var chatMsgSwitch: SwitchView
    private lateinit var noticeRecycler: RecyclerView
    /**
     * The four range TextViews hold the label text, not a code; openRangeSetting reads that text
     * back to work out the current choice, so the labels must match the strings mapped there.
     */
    private lateinit var dynamicNotifyRange: TextView
    private lateinit var connectNotifyRange: TextView
    private lateinit var commentNotifyRange: TextView
    private lateinit var zanNotifyRange: TextView
    /**
     * Nullable until installViews creates it; onResume guards with let for that reason.
     */
    private var adapter: MsgNotifySetAdapter? = null
    private var messageService: IMessageService? = null
    /**
     * Compared in onActivityResult apart from the 1_024 to 1_027 codes the range rows use.
     */
    private val requestCode = 10000
    /**
     * Rebuilt from scratch on every successful loadNoticePrivateInfo and then handed to the
     * adapter.
     */
    private val entries: MutableList<NotifyMsgEntry> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_new_msg_notify
    }

    override fun installViews() {
        dynamicUpdateText = findViewById(R.id.notify_dynamic_update)
        commentNotifyText = findViewById(R.id.comment_notify)
        zanNotifyText = findViewById(R.id.zan_notify)
        connectNotifyText = findViewById(R.id.connect_notify)
        chatMsgSwitch = findViewById(R.id.switch_notify_chat_msg)
        noticeRecycler = findViewById(R.id.notice_rv)
        dynamicNotifyRange = findViewById(R.id.dynamic_notify_range)
        connectNotifyRange = findViewById(R.id.connect_notifyrange)
        commentNotifyRange = findViewById(R.id.comment_notify_range)
        zanNotifyRange = findViewById(R.id.zan_notify_range)
        // Resolved through ARouter and may be null, so every call on it below uses ?. and is
        // skipped silently when no service is found.
        messageService =
            ARouter.getInstance().navigation(IMessageService::class.java)
        mTitleBar.setTitle(R.string.setting_notice)
        // Asynchronous; the range labels keep their layout text until the response arrives.
        loadNoticeSettings()
        dynamicUpdateText.setOnClickListener {
            // The push argument per row (dynamic 1, connect 2, comment 3, zan 4) matches the
            // contenttype codes that loadNoticeSettings maps onto the same TextViews; each row's
            // request code lets onActivityResult route the answer back to its own label.
            openRangeSetting(dynamicNotifyRange.text.toString(), 1, 1_024)
        }
        commentNotifyText.setOnClickListener {
            openRangeSetting(commentNotifyRange.text.toString(), 3, 1_025)
        }
        zanNotifyText.setOnClickListener {
            openRangeSetting(zanNotifyRange.text.toString(), 4, 1_026)
        }
        connectNotifyText.setOnClickListener {
            openRangeSetting(connectNotifyRange.text.toString(), 2, 1_027)
        }
        // One switch writes both the shock and ring config keys, the same keys the msg_ring and
        // msg_shock list rows write.
        chatMsgSwitch.setOnClickListener {
            AutoExchangeConfig.saveMsgShock(chatMsgSwitch.isChecked)
            AutoExchangeConfig.saveMsgRing(chatMsgSwitch.isChecked)
        }
        noticeRecycler.addItemDecoration(
            LinearDecoration.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .setColor(ContextCompat.getColor(this, R.color.color_F5F5F7))
                .setBgColor(Color.WHITE)
                .setMarginLeft(ScreenUtils.dp2px(15f))
                .setMarginRight(ScreenUtils.dp2px(15f))
                .build()
        )
        noticeRecycler.layoutManager = LinearLayoutManager(this)
        adapter = MsgNotifySetAdapter(ArrayList())
        noticeRecycler.adapter = adapter
        // Routes each list switch by the entry's type string; a type with no branch here changes
        // nothing.
        adapter!!.setToggleListener { position: Int, value: Boolean ->
            val entry = adapter!!.getItem(position) as NotifyMsgEntry
            when (entry.type) {
                "show_message_detail", "type_notice_show_detail" -> {
                    // Detail display is saved locally only after the message service reports
                    // success; the entry's own open state is not updated in this branch.
                    messageService?.setNotificationEnabled(value, object : MessageCallback {
                        override fun onSuccess() {
                            AutoExchangeConfig.saveShowMessageDetail(value)
                        }

                        override fun onError(
                            errorCode: Int,
                            errorMassage: String
                        ) {
                            // Posted, so it runs after the adapter has stored the flip in the entry.
                            noticeRecycler.post {
                                entry.setOpen(!value)
                                adapter?.notifyItemChanged(position)
                                ToastUtils.show(errorMassage)
                            }
                        }
                    })
                }
                "type_notify_voice" -> {
                    // For these local-only switches the entry is updated first so a rebind shows
                    // the new state, then the value is saved.
                    entry.setOpen(value)
                    AutoExchangeConfig.saveNotifyVoice(value)
                }
                "msg_ring" -> {
                    entry.setOpen(value)
                    AutoExchangeConfig.saveMsgRing(value)
                    messageService?.setSoundEnabled(value)
                }
                "msg_shock" -> {
                    entry.setOpen(value)
                    AutoExchangeConfig.saveMsgShock(value)
                    messageService?.setMute(value)
                }
                "type_notify_pop_flutter" -> {
                    entry.setOpen(value)
                    AutoExchangeConfig.saveNotifyPopFlutter(value)
                }
                "type_notify_vibrate" -> {
                    entry.setOpen(value)
                    AutoExchangeConfig.saveNotifyVibrate(value)
                }
                "type_notify_trumpet" -> {
                    entry.setOpen(value)
                    AutoExchangeConfig.saveNotifyTrumpet(value)
                }
                "type_not_disturb" -> {
                    entry.setOpen(value)
                    val startTime: String = AutoExchangeConfig.getNotDisturbStartTime()
                    val endTime: String = AutoExchangeConfig.getNotDisturbEndTime()
                    if (value) {
                        val setEntry = NotifyMsgEntry(
                            "type_not_disturb_set",
                            "免打扰时段 - 时间设置",
                            "在免打扰时段内，您将不会收到新消息通知 - 时间设置",
                            startTime,
                            endTime,
                            AutoExchangeConfig.isNotDisturb()
                        )
                        // Inserted with the saved times so the user can edit them at once.
                        adapter!!.addData(position + 1, setEntry)
                        // Times are stored as "HH:mm"
                        val shour = startTime.substring(0, 2).toInt()
                        val smin = startTime.substring(3).toInt()
                        val ehour = endTime.substring(0, 2).toInt()
                        val emin = endTime.substring(3).toInt()
                        setQuietHours(shour, smin, ehour, emin)
                        AutoExchangeConfig.saveNotDisturb(true)
                        // The server receives the flag as 1 or 0 together with the current start
                        // and end times.
                        saveNoticeSetting("noDisturbing", 1, startTime, endTime)
                    } else {
                        adapter!!.removeAt(position + 1)
                        AutoExchangeConfig.saveNotDisturb(false)
                        saveNoticeSetting("noDisturbing", 0, startTime, endTime)
                        messageService?.registerListener(object : MessageCallback {
                            override fun onSuccess() {}
                            override fun onError(code: Int, message: String) {
                                Log.i(tag,  "removeNotificationQuietHours-----onError = $code, $message")
                            }
                        })
                    }
                }
                "notice2", "notice4", "notice7", "notice8" -> BizLayer.getInstance().mineModule.setNotice(
                    entry.type, (if (value) 1 else 0),
                    object : AresSubscriber<HttpResponse<*>>() {
                        override fun onSuccess(response: HttpResponse<*>) {
                            entry.setOpen(value)
                            AutoExchangeConfig.saveNoticeSwitch(value)
                        }
                    })
            }
        }
        // Row taps open system settings, the background-run screen or the quiet-time picker; other
        // row types ignore taps.
        adapter!!.setOnItemClickListener { _, _, position ->
            if (FastClickGuard.isFastClick()) return@setOnItemClickListener
            when ((adapter!!.data[position] as NotifyMsgEntry).type) {
                "new_msg_system" -> NotificationSettingsUtil.openNotificationSetting(mActivity)
                "type_bg_receive_msg" -> NotificationSettingsUtil.openNotificationSetting(mActivity)
                "type_bg_start_set" -> startActivity(
                    Intent(
                        this@NewMsgNotifySetActivity,
                        BgRunningSettingActivity::class.java
                    )
                )
                "type_not_disturb_set" -> {
                    val startTime: String = AutoExchangeConfig.getNotDisturbStartTime()
                    val endTime: String = AutoExchangeConfig.getNotDisturbEndTime()
                    val shour = startTime.substring(0, 2).toInt()
                    val smin = startTime.substring(3).toInt()
                    val ehour = endTime.substring(0, 2).toInt()
                    val emin = endTime.substring(3).toInt()
                    // The picker opens with the currently saved times, parsed the same way as in
                    // the toggle branch.
                    val picker =
                        QuietTimePickerDialog(this@NewMsgNotifySetActivity, shour, smin, ehour, emin)
                    picker.setOnTimePickedListener { startHour, startMinute, endHour, endMinute ->
                        val count: Int = adapter!!.data.size
                        for (i in 0 until count) {
                            val entry = adapter!!.data[i] as NotifyMsgEntry
                            if (entry.type == "type_not_disturb_set") {
                                // Each part is zero-padded to two digits, e.g. 7 and 5 become
                                // "07:05", which keeps the substring parsing above valid.
                                val sh =
                                    if (startHour < 10) "0$startHour" else startHour.toString()
                                val sm =
                                    if (startMinute < 10) "0$startMinute" else startMinute.toString()
                                val eh =
                                    if (endHour < 10) "0$endHour" else endHour.toString()
                                val em =
                                    if (endMinute < 10) "0$endMinute" else endMinute.toString()
                                entry.startTime =  "$sh:$sm"
                                entry.endTime =  "$eh:$em"
                                entry.setOpen(true)
                                adapter!!.notifyItemChanged(i)
                                // Saved from the entry after it has been updated, so local config,
                                // server and the row all hold the same strings.
                                AutoExchangeConfig.saveNotDisturbStartTime(entry.startTime)
                                AutoExchangeConfig.saveNotDisturbEndTime(entry.endTime)
                                AutoExchangeConfig.saveNotDisturb(true)
                                saveNoticeSetting(
                                    "noDisturbing",
                                    1,
                                    entry.startTime,
                                    entry.endTime
                                )
                                break
                            }
                        }
                        // Runs even if no time row was found; the service always gets the picked
                        // period.
                        setQuietHours(
                            startHour,
                            startMinute,
                            endHour,
                            endMinute
                        )
                    }
                    picker.show()
                }
            }
        }
        loadNoticePrivateInfo()
    }

    /**
     * Maps the current label text to a code (1 to 4); any text other than the first three,
     * including the closed label, becomes 4.
     */
    private fun openRangeSetting(type: String, push: Int, requestCode: Int) {
        var inType = 1
        when (type) {
            "所有人" -> inType = 1
            "我关注的人" -> inType = 2
            "好友" -> inType = 3
            else -> inType = 4
        }
        DynamicNotifyActivity.start(this@NewMsgNotifySetActivity, inType, push, requestCode)
    }

    /**
     * Inverse of openRangeSetting's mapping for the code returned by DynamicNotifyActivity;
     * anything outside 1 to 3 shows the closed label.
     */
    private fun resultTypeToRangeLabel(type: Int): String {
        return when (type) {
            1 -> "所有人"
            2 -> "我关注的人"
            3 -> "好友"
            else -> "关闭"
        }
    }

    // Unknown codes fall back to "everyone"
    private fun codeToRangeLabel(code: String): String {
        return when (code) {
            "1" -> "所有人"
            "2" -> "我关注的人"
            "3" -> "好友"
            "4" -> "关闭"
            else -> "所有人"
        }
    }

    /**
     * Builds the whole list on each success; entries made with only a title serve as section
     * headers. The order matters: the quiet-hours time row must follow its switch.
     */
    fun loadNoticePrivateInfo() {
        BizLayer.getInstance().mineModule.getNoticeInfo(object : AresSubscriber<NoticePrivateInfo>() {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onSuccess(noticePrivateInfo: NoticePrivateInfo) {
                entries.clear()
                entries.add(NotifyMsgEntry("即陌未打开时"))
                entries.add(
                    NotifyMsgEntry(
                        "type_bg_receive_msg",
                        "APP在后台时接受新消息通知",
                        "前往系统设置"
                    )
                )
                val notify: Boolean = AutoExchangeConfig.isShowMessageDetail()
                var channelOpen = false
                // Below API 26 there are no notification channels, so the detail row's second flag
                // stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelOpen = AppInfoUtils.isNotificationChannelEnabled(
                        messageService?.createNotificationChannel()
                    )
                }
                entries.add(
                    NotifyMsgEntry(
                        "type_notice_show_detail",
                        "通知显示消息详情",
                        "当开关关闭时，新消息推送不显示内容详情",
                        notify,
                        channelOpen
                    )
                )
                entries.add(
                    NotifyMsgEntry(
                        "type_bg_start_set",
                        "后台运行设置",
                        "去设置"
                    )
                )
                val disturbing: Boolean = AutoExchangeConfig.isNotDisturb()
                entries.add(
                    NotifyMsgEntry(
                        "type_not_disturb",
                        "免打扰时段",
                        "在免打扰时段内，您将不会收到新消息通知",
                        disturbing
                    )
                )
                // The time row appears only while quiet hours are on, matching what the toggle
                // branch adds and removes.
                if (AutoExchangeConfig.isNotDisturb()) {
                    val startTime: String = AutoExchangeConfig.getNotDisturbStartTime()
                    val endTime: String = AutoExchangeConfig.getNotDisturbEndTime()
                    val notDisturb: Boolean = AutoExchangeConfig.isNotDisturb()
                    entries.add(
                        NotifyMsgEntry(
                            "type_not_disturb_set",
                            "免打扰时段 - 时间设置",
                            "在免打扰时段内，您将不会收到新消息通知 - 时间设置",
                            startTime,
                            endTime,
                            notDisturb
                        )
                    )
                }
                entries.add(NotifyMsgEntry("即陌打开时"))
                val msgVoice: Boolean = AutoExchangeConfig.isNotifyVoice()
                entries.add(
                    NotifyMsgEntry(
                        "type_notify_voice",
                        "通知的声音",
                        msgVoice
                    )
                )
                val msgVibrate: Boolean = AutoExchangeConfig.isNotifyVibrate()
                entries.add(
                    NotifyMsgEntry(
                        "type_notify_vibrate",
                        "通知的振动",
                        msgVibrate
                    )
                )
                val popenFlutter: Boolean = AutoExchangeConfig.isNotifyPopFlutter()
                entries.add(
                    NotifyMsgEntry(
                        "type_notify_pop_flutter",
                        "新消息气泡通知",
                        "处于app内时使用气泡飘屏提醒新消息",
                        popenFlutter
                    )
                )
                val openTrumpet: Boolean = AutoExchangeConfig.isNotifyTrumpet()
                entries.add(
                    NotifyMsgEntry(
                        "type_notify_trumpet",
                        "喇叭消息",
                        "关闭后将不展示他人的喇叭消息",
                        openTrumpet
                    )
                )
                entries.add(NotifyMsgEntry("通知显示设置"))
                // Server flags are on only when the value is exactly 1.
                entries.add(
                    NotifyMsgEntry(
                        "notice2", mActivity.getString(R.string.setting_fans),
                        noticePrivateInfo.notice2 == 1
                    )
                )
                entries.add(
                    NotifyMsgEntry(
                        "notice4", mActivity.getString(R.string.setting_visible),
                        noticePrivateInfo.notice4 == 1
                    )
                )
                entries.add(
                    NotifyMsgEntry(
                        "notice7", mActivity.getString(R.string.setting_examine),
                        noticePrivateInfo.notice7 == 1
                    )
                )
                entries.add(NotifyMsgEntry("新消息来临"))
                val msgRing: Boolean = AutoExchangeConfig.isMsgRing()
                entries.add(
                    NotifyMsgEntry(
                        "msg_ring",
                        "新消息铃声",
                        "应用在前台时的新消息声音提醒",
                        msgRing
                    )
                )
                val msg_shock: Boolean = AutoExchangeConfig.isMsgShock()
                entries.add(
                    NotifyMsgEntry(
                        "msg_shock",
                        "新消息振动",
                        "应用在前台时的新消息振动提醒",
                        msg_shock
                    )
                )
                // Replaces the adapter contents, dropping any rows added or removed by earlier
                // toggles.
                adapter!!.setList(entries)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without the extra is treated as code 1.
        val type: Int? = data?.getIntExtra("result_type", 1)
        // Only a RESULT_OK answer updates a label; a cancelled picker leaves the old text.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1_024 -> {
                    dynamicNotifyRange.text = resultTypeToRangeLabel(type!!)
                }
                1_025 -> {
                    commentNotifyRange.text = resultTypeToRangeLabel(type!!)
                }
                1_026 -> {
                    zanNotifyRange.text = resultTypeToRangeLabel(type!!)
                }
                1_027 -> {
                    connectNotifyRange.text = resultTypeToRangeLabel(type!!)
                }
            }
        }
        if (this.requestCode == requestCode) {
            Settings.canDrawOverlays(this)
        }
    }

    /**
     * Fetches the user's range settings and writes each into the TextView chosen by its
     * contenttype; unknown contenttype values are skipped and an empty list leaves the labels
     * untouched.
     */
    private fun loadNoticeSettings() {
        BizLayer.getInstance().mineModule.getDynamicNoticeSet(  UserSession.getUserId(),
            object : AresSubscriber<HttpResponse<List<DynamicNoticeSettingBean>>>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Failures only show the error text as a toast.
                    ToastUtils.show(e?.message)
                }

                override fun onSuccess(dynamicBeanHttpResponse: HttpResponse<List<DynamicNoticeSettingBean>>) {
                    if (dynamicBeanHttpResponse.data.isNotEmpty()) {
                        val size = dynamicBeanHttpResponse.data.size
                        for (i in 0 until size) {
                            when (dynamicBeanHttpResponse.data[i].contenttype) {
                                "1" -> dynamicNotifyRange.text =
                                    codeToRangeLabel(dynamicBeanHttpResponse.data[i].settype)

                                "2" -> connectNotifyRange.text =
                                    codeToRangeLabel(dynamicBeanHttpResponse.data[i].settype)

                                "3" -> commentNotifyRange.text =
                                    codeToRangeLabel(dynamicBeanHttpResponse.data[i].settype)

                                "4" -> zanNotifyRange.text =
                                    codeToRangeLabel(dynamicBeanHttpResponse.data[i].settype)
                            }
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Plain launch with no extras; everything shown is loaded in installViews.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, NewMsgNotifySetActivity::class.java)
            activity.startActivity(intent)
        }
    }

    // Passes the quiet period start as "HH:mm:00" and its length in minutes, wrapping past midnight
    private fun setQuietHours(
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ) {
        // Worked example: 22:30 to 07:15 gives 7 + 24 - 22 = 9 hours; because 30 > 15 the hours
        // drop to 8 and the end minute becomes 75, so the total is 8 * 60 + 45 = 525 minutes.
        // Equal start and end give 0.
        var endMinute2 = endMinute
        var totalHours = if (startHour > endHour) endHour + 24 - startHour else endHour - startHour
        totalHours = if (startMinute > endMinute2) totalHours - 1 else totalHours
        endMinute2 = if (startMinute > endMinute2) endMinute2 + 60 else endMinute2
        val totalMinutes = totalHours * 60 + (endMinute2 - startMinute)
        val sh: String =
            if (startHour < 10) "0$startHour" else startHour.toString()
        val sm: String =
            if (startMinute < 10) ("0$startMinute") else startMinute.toString()
        // Success and failure are only logged; local and server settings were already saved by the
        // caller.
        messageService?.sendCustom( "$sh:$sm:00", totalMinutes, object : MessageCallback {
                override fun onSuccess() {
                    Log.i(
                        tag,
                        "setNotificationQuietHours----->设置成功-----开始时间 = " + "$sh:$sm" + ":00-- 执行时间 -- " + totalMinutes
                    )
                }

                override fun onError(code: Int, message: String) {
                    Log.i(
                        tag,
                        "setNotificationQuietHours----->设置失败 = $code, $message"
                    )
                }
            })
    }
    /**
     * Sends the quiet-hours flag and times to the server; the response is not acted upon.
     */
    private fun saveNoticeSetting(
        type: String,
        open: Int,
        startTime: String,
        endTime: String
    ) {
        BizLayer.getInstance().mineModule.setNotice(type, open, startTime, endTime,
            object : AresSubscriber<HttpResponse<*>>() {
                override fun onSuccess(response: HttpResponse<*>) {}
            })
    }
    /**
     * Refreshes the detail row's enabled state on return, so a channel switched on or off in
     * system settings shows here without rebuilding the list.
     */
    override fun onResume() {
        super.onResume()
        adapter?.let {
            for (i in adapter!!.data.indices) {
                val entry = adapter!!.data[i] as NotifyMsgEntry
                if (entry.type == "type_notice_show_detail") {
                // Uses the same API 26 check as the list build, so older devices keep the state
                // set there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        entry.setEnable(
                            AppInfoUtils.isNotificationChannelEnabled(messageService?.createNotificationChannel())
                        )
                        adapter!!.notifyItemChanged(i)
                    }
                }
            }
        }
    }
}
