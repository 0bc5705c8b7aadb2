/*
 * Binds recharge packages to list cells, showing count, coin price and unit as text. A check mark
 * appears only when the item's isSelected flag is set; the host dialog flips those flags and
 * refreshes the list.
 */
package com.eltalin.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltalin.base.network.entity.message.RobotRechargeItem
import com.eltalin.message.R

class RobotRechargeListAdapter : BaseQuickAdapter<RobotRechargeItem, BaseViewHolder>(R.layout.item_robot_count_recharge, null) {

    override fun convert(holder: BaseViewHolder, item: RobotRechargeItem) {
        holder.setText(R.id.tv_recharge_count, "${item.num}")
        holder.setText(R.id.tv_recharge_ubi, item.coin.toString())
        holder.setText(R.id.tv_recharge_unit, item.unit)
        if (item.isSelected) {
            holder.setVisible(R.id.iv_recharge_select, true)
        } else {
            // Gone rather than invisible, so unselected cells give up the mark's space.
            holder.setGone(R.id.iv_recharge_select, true)
        }
    }
}
