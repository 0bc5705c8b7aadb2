/*
 * Shows answer options, binding each option's text, a correctness icon chosen by its state, and
 * its selected flag.
 */
package com.eltalin.base.dialog.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.user.QuestionOption;

public class QuestionAdapter extends BaseQuickAdapter<QuestionOption, BaseViewHolder> {

    public QuestionAdapter() {
        super(R.layout.item_problem_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QuestionOption questionOption) {
        holder.setText(R.id.tv_desc,questionOption.getDesc());

        // State: 0 = unanswered, 1 = correct, -1 = wrong
        if(questionOption.getState()==0){
            holder.setGone(R.id.iv_state,true);
        }else if(questionOption.getState()==1){
            holder.setGone(R.id.iv_state,false);
            holder.setImageResource(R.id.iv_state,R.mipmap.icon_problem_correct);
        }else if(questionOption.getState()==-1){
            holder.setGone(R.id.iv_state,false);
            holder.setImageResource(R.id.iv_state,R.mipmap.icon_problem_error);
        }


        // Root and text receive the same selected flag, so selector resources on both follow
        // isSelect together.
        holder.getView(R.id.tv_root).setSelected(questionOption.isSelect());
        holder.getView(R.id.tv_desc).setSelected(questionOption.isSelect());


    }
}
