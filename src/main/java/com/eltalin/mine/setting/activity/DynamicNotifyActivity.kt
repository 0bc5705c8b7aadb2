/*
 * Lets the user choose one of four dynamic-update notification settings, saves that choice to the
 * server, and hands it back to the calling screen as an activity result. Callers open the screen
 * through start with startActivityForResult, passing the current type and a fromTitle value as
 * extras. Both values come back under "result_type" and "intent_from_title". The on-screen
 * selection and the result change only after the server accepts the new type.
 */
package com.eltalin.mine.setting.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.eltalin.base.UserSession
import com.eltalin.base.base.BaseActivity
import com.eltalin.base.network.AresSubscriber
import com.eltalin.base.network.biz.BizLayer
import com.eltalin.mine.R
import com.eltalin.network.response.HttpResponse

import util.ToastUtils

class DynamicNotifyActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_notify
    }

    private lateinit var allVisibleLayout: FrameLayout
    private lateinit var tvAll: TextView
    private lateinit var tvMyWatch: TextView
    private lateinit var tvMyFriends: TextView
    private lateinit var tvClose: TextView
    private lateinit var ivAll: ImageView
    private lateinit var ivMyWatch: ImageView
    private lateinit var ivMyFriends: ImageView
    private lateinit var ivClose: ImageView
    /**
     * The codes map to the rows: 1 is tv_all, 2 is tv_my_watch, 3 is tv_my_friends and 4 is
     * tv_close. It defaults to 1 when the extra is missing.
     */
    private var selectedType: Int = 1
    /**
     * Sent with every save request and returned unchanged. A value of 1 hides the allVisible
     * layout.
     */
    private var fromTitle: Int = 1


    override fun installViews() {
        allVisibleLayout = findViewById(R.id.allVisible)
        tvAll = findViewById(R.id.tv_all)
        tvMyWatch = findViewById(R.id.tv_my_watch)
        tvMyFriends = findViewById(R.id.tv_my_friends)
        tvClose = findViewById(R.id.tv_close)
        ivAll = findViewById(R.id.iv_all)
        ivMyWatch = findViewById(R.id.iv_my_watch)
        ivMyFriends = findViewById(R.id.iv_my_friends)
        ivClose = findViewById(R.id.iv_close)

        mTitleBar.setTitle(R.string.notify_dynamic_update)
        // The extras must be read before updateFilterView so that the check mark matches the
        // incoming type.
        selectedType = intent.getIntExtra("type", 1)
        fromTitle = intent.getIntExtra("intent_from_title", 1)
        updateFilterView(selectedType)
        // For example, fromTitle 2 makes the layout visible, and the default of 1 keeps it hidden.
        allVisibleLayout.visibility = if (fromTitle == 1) View.GONE else View.VISIBLE

        // A tap only sends the request. The check mark does not move until the server call
        // succeeds.
        tvAll.setOnClickListener(View.OnClickListener {
            requestNotifyType(1)
        })

        tvMyWatch.setOnClickListener(View.OnClickListener {
            requestNotifyType(2)
        })

        tvMyFriends.setOnClickListener(View.OnClickListener {
            requestNotifyType(3)
        })

        tvClose.setOnClickListener(View.OnClickListener {
            requestNotifyType(4)
        })
    }

    /**
     * Only reached after a successful save, so selectedType holds the type that was just stored.
     */
    private fun setResultAndFinish() {
        val data = Intent()
        data.putExtra("result_type", selectedType)
        data.putExtra("intent_from_title", fromTitle)
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    private fun requestNotifyType(type: Int) {
        // On error the toast shows the message and the screen stays open with the old selection,
        // so the user can tap again.
        BizLayer.getInstance().mineModule.dynamicNoticeSet(UserSession.getUserId(), fromTitle, type, object : AresSubscriber<HttpResponse<Any>>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtils.show(e?.message)
            }

            override fun onSuccess(t: HttpResponse<Any>) {
                // This must run before setResultAndFinish, because it assigns selectedType, which
                // the result then reads.
                updateFilterView(type)
                setResultAndFinish()
            }
        })
    }

    /**
     * Shows exactly one check mark for codes 1 to 4. Any other code leaves the icons as they are.
     */
    private fun updateFilterView(type: Int) {
        when (type) {
            1 -> {
                ivAll.visibility = View.VISIBLE
                ivMyWatch.visibility = View.GONE
                ivMyFriends.visibility = View.GONE
                ivClose.visibility = View.GONE
            }
            2 -> {
                ivAll.visibility = View.GONE
                ivMyWatch.visibility = View.VISIBLE
                ivMyFriends.visibility = View.GONE
                ivClose.visibility = View.GONE

            }
            3 -> {
                ivAll.visibility = View.GONE
                ivMyWatch.visibility = View.GONE
                ivMyFriends.visibility = View.VISIBLE
                ivClose.visibility = View.GONE

            }
            4 -> {
                ivAll.visibility = View.GONE
                ivMyWatch.visibility = View.GONE
                ivMyFriends.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
            }
        }
        // Assigned even when the type matched no branch, so an unknown incoming code is still
        // returned as the result.
        selectedType = type
    }

    companion object {
        /**
         * The caller matches requestCode in its own onActivityResult to read result_type and
         * intent_from_title.
         */
        fun start(activity: Activity, type: Int, fromTitle: Int, requestCode: Int) {
            val intent = Intent(activity, DynamicNotifyActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("intent_from_title", fromTitle)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
