/*
 * Binds entries into one of four layouts chosen by the bean's item type, registered in the
 * constructor as types 1 to 4. Every row shares a title, a time formatted from a seconds value,
 * and a viewed or unviewed status label. Type 1 adds a single profile with gender and age, area,
 * id and description. Type 2 shows a group name and up to five avatars. Types 3 and 4 show a
 * single profile with area and the getVoiceP() text.
 */
package com.eltalin.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.FindGoddessBean;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.DateUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;

/**
 * desc: 找女神
 */
public class FindGoddessAdapter extends BaseMultiItemQuickAdapter<FindGoddessBean, BaseViewHolder> implements LoadMoreModule, UpFetchModule {
    private String source;
    private Context context;
    public FindGoddessAdapter(String source,Context context) {

        this.source=source;
        this.context=context;
        // These numbers are also the values convert branches on. A new layout therefore needs both
        // an addItemType call here and a matching branch in convert.
        addItemType(1, R.layout.item_find_goddess);
        addItemType(2, R.layout.item_find_goddess_multiple);
        addItemType(3, R.layout.item_find_goddess_new);
        addItemType(4, R.layout.item_find_goddess_multiple_new);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FindGoddessBean item) {

        helper.setText(R.id.tv_title, item.getTitle());

        TextView statusTv = helper.getView(R.id.tv_preview_state);
       TextView  timeTv = helper.getView(R.id.assistant_time);
        // getTimes() is treated as seconds and turned into milliseconds, with the product computed
        // as a long. For example, 1700000000 becomes 1700000000000 before formatting.
        timeTv.setText(DateUtils.formatDate(item.getTimes()*1000l));

        // Text and selected state are both set in each branch, so a reused label never keeps
        // another row's state.
        if (item.isCheck()) {
            statusTv.setText("已查看");
            statusTv.setSelected(true);
        } else {
            statusTv.setText("未查看");
            statusTv.setSelected(false);
        }
        if (item.getItemType() == 1) {
            ImageLoader.load(getContext(), item.getBavatar(), (ImageView) helper.getView(R.id.riv_avatar));
            helper.setText(R.id.tv_nickname, item.getBnickname());
            GenderAgeView genderAgeView=helper.getView(R.id.gender_age_view);
            genderAgeView.setGenderAge(item.getBgender(),item.getBage());
            // Only type 1 appends a slash after the area.
            helper.setText(R.id.tv_address, item.getBarea() + "/");
            helper.setText(R.id.tv_id, item.getBuid());
            helper.setText(R.id.tv_desc,item.getBdescription());
        } else if (item.getItemType() == 2) {
            TextView titleTv = helper.getView(R.id.tv_first_name);
            // The first entry's name labels the whole group. With a null or empty list the title
            // is left untouched.
            if (item.getBlistArray() != null && !item.getBlistArray().isEmpty()) {
                titleTv.setText((item.getBlistArray().get(0)).getName());
            }

            FrameLayout llAllAvatar = helper.getView(R.id.ll_all_avatar);
            // All slots are hidden first, so a recycled row that showed more avatars does not keep
            // the extras visible.
            int childCount = llAllAvatar.getChildCount();
            for (int i = 0; i < childCount; i++) {
                llAllAvatar.getChildAt(i).setVisibility(View.INVISIBLE);
            }

            // up to five avatars, filled from the last child backwards
            if (item.getBlistArray() != null) {
                for (int i = 0; i < item.getBlistArray().size(); i++) {
                    // Entries past the fifth are skipped.
                    if (i < 5) {
                        // Slots fill from child 4 downward. With three entries, children 4, 3 and
                        // 2 show the first, second and third avatars, while children 0 and 1 stay
                        // invisible. ll_all_avatar must hold at least five children.
                        View view = llAllAvatar.getChildAt(4 - i);
                        view.setVisibility(View.VISIBLE);
                        RoundImageView imageView = view.findViewById(R.id.riv_avatar);
                        ImageLoader.load(getContext(), (item.getBlistArray().get(i)).getAvatar(), imageView);
                    }
                }
            }

        }else  if (item.getItemType() == 3) {
            ImageLoader.load(getContext(), item.getBavatar(), (ImageView) helper.getView(R.id.riv_avatar));
            helper.setText(R.id.tv_nickname, item.getBnickname());
            helper.setText(R.id.tv_address, item.getBarea() );

            helper.setText(R.id.tv_ubi_money,item.getVoiceP());
        }else if (item.getItemType() == 4) {
            ImageLoader.load(getContext(), item.getBavatar(), (ImageView) helper.getView(R.id.riv_avatar));
            helper.setText(R.id.tv_nickname, item.getBnickname());
            helper.setText(R.id.tv_address, item.getBarea() );
            helper.setText(R.id.tv_ubi_money,item.getVoiceP());
        }
    }
}
