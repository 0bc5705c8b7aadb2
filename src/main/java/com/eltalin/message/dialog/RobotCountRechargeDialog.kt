/*
 * A bottom-sheet dialog for buying more robot uses. On bind it wires close and confirm, sets up a
 * two-column grid, and starts two independent requests: the package list, whose first entry is
 * preselected, and the remaining count. The chosen package lives in selectedItem and is mirrored
 * in each item's isSelected flag. Confirm sends that package's num to the recharge request and
 * closes the sheet once it succeeds.
 */
package com.eltalin.message.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eltalin.base.base.dialog.BottomBaseDialogFragment
import com.eltalin.base.network.AresSubscriber
import com.eltalin.base.network.biz.BizLayer
import com.eltalin.base.network.entity.message.AiCountResponse
import com.eltalin.base.network.entity.message.RobotRechargeItem
import com.eltalin.message.R
import com.eltalin.message.adapter.RobotRechargeListAdapter

import util.ClickGuard
import com.chad.library.adapter.base.listener.OnItemClickListener

class RobotCountRechargeDialog : BottomBaseDialogFragment() {

    private var remainCountView: TextView? = null
    private var confirmView: TextView? = null
    private var rechargeAdapter: RobotRechargeListAdapter? = null
    private var selectedItem: RobotRechargeItem? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_robot_count_recharge
    }

    override fun bindView(view: View) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        remainCountView = findViewById(R.id.tv_robot_count_remain)
        confirmView = findViewById(R.id.tv_robot_count_recharge_confirm)
        confirmView?.setOnClickListener {
            // Rapid repeat taps are dropped so one tap does not send several recharge requests.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            submitRecharge()
        }
        val rv = findViewById<RecyclerView>(R.id.rv_robot_count_recharge_list)
        rv?.layoutManager = GridLayoutManager(context, 2)
        rechargeAdapter = RobotRechargeListAdapter()
        rechargeAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                updateSelection(rechargeAdapter!!.getItem(position) as RobotRechargeItem)
            }

        })
        rv.adapter = rechargeAdapter
        initData()
    }

    /**
     * Items are matched by num rather than by identity, so picking num 50 marks every item whose
     * num is 50. The confirm label shows the chosen item's coin price.
     */
    private fun updateSelection(item: RobotRechargeItem) {
        selectedItem = item
        confirmView?.text = "确定支付 ${item.coin}U币"
        rechargeAdapter?.let { adapter ->
            adapter.data.forEach { rechargeItem ->
                rechargeItem.isSelected = item.num == rechargeItem.num
            }
            // A full refresh is used because any cell's mark may have changed.
            adapter.notifyDataSetChanged()
        }
    }

    private fun submitRecharge() {
        // With nothing selected, for example when the list came back empty or has not loaded yet,
        // confirm does nothing.
        val item = selectedItem ?: return
        BizLayer.getInstance().messageModule.requestAiRecharge(item.num, object : AresSubscriber<Any>() {
            override fun onSuccess(data: Any?) {
                // This subscriber closes the sheet only on success.
                dismissAllowingStateLoss()
            }

        })
    }

    private fun initData() {
        // 加载充值列表
        BizLayer.getInstance().messageModule.getAiRechargeList(object : AresSubscriber<List<RobotRechargeItem>>() {
            override fun onSuccess(data: List<RobotRechargeItem>?) {
                // A null or empty list leaves the grid empty and selectedItem null.
                if (data.isNullOrEmpty()) return
                rechargeAdapter?.setList(data)
                // The first package is preselected so confirm works without a tap.
                updateSelection(data[0])
            }
        })

        // 加载剩余次数
        BizLayer.getInstance().messageModule.getAICount(object : AresSubscriber<AiCountResponse>() {
            override fun onSuccess(data: AiCountResponse) {
                // The view is looked up again here instead of going through remainCountView.
                findViewById<TextView>(R.id.tv_robot_count_remain).text = "剩余次数：${data.num}次"
            }
        })
    }
}
