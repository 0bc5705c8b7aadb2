/*
 * Binds each PersonEditItem into a profile-edit row with a title, a marker that is hidden when the
 * item is optional, and the content text, or a placeholder in a warning color when the content is
 * unfilled. It also sets a hint, a right icon and an optional label. Content counts as unfilled
 * when it is empty or "--", and for type 5 also when it equals a fixed default sentence.
 */
package com.eltalin.mine.detail.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.mine.R;

import mi.PersonEditItem;

public class PersonEditLayoutAdapter extends BaseQuickAdapter<PersonEditItem, BaseViewHolder> {

    public PersonEditLayoutAdapter() {
        super(R.layout.item_person_edit_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonEditItem item) {
        helper.setText(R.id.title_label_tv, item.getTitle());
        helper.setGone(R.id.not_null_iv, item.isOptional());
        //内容
        TextView textView = helper.getView(R.id.content_tv);
        // The color is reset first because holders are reused; without this, a row that last
        // showed the placeholder would keep its warning color.
        textView.setTextColor(Color.parseColor("#262628"));
        if (TextUtils.isEmpty(item.getContent()) || "--".equals(item.getContent())) {
            textView.setText("待完善");
            textView.setTextColor(Color.parseColor("#FF4863"));
        } else {
            textView.setText(item.getContent());
        }

        //类型 5 时默认文案也视为未填写
        if (item.getType() == 5) {
            //判断是否是空值
            if (TextUtils.isEmpty(item.getContent()) || "--".equals(item.getContent()) || "此人很懒，什么都没有留下".equals(item.getContent())) {
                // For type 5 the check is repeated with the default sentence added. For example,
                // that sentence shows as written on a type 3 item but becomes the placeholder on
                // type 5.
                textView.setText("待完善");
                textView.setTextColor(Color.parseColor("#FF4863"));
            } else {
                textView.setText(item.getContent());
                textView.setTextColor(Color.parseColor("#262628"));
            }
        }

        //判断是否是空值
        if (TextUtils.isEmpty(item.getContent()))
            textView.setHint(item.getHint());
        helper.setGone(R.id.right_icon, item.isRightIconHidden());
        // The label is shown only when non-empty; otherwise it is set GONE and takes no space.
        if (!TextUtils.isEmpty(item.getLabel())) {
            helper.setText(R.id.label_tv, item.getLabel());
            helper.setVisible(R.id.label_tv, true);
        } else
            helper.setGone(R.id.label_tv, true);
    }
}
