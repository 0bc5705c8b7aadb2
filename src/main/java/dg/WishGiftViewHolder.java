/*
 * A page of the wish gift banner on a call screen: the gift's icon, name and received/wanted
 * count; the owner's placeholder entry (gift id -1) invites to make a wish.
 */
package dg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.wishgift.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class WishGiftViewHolder implements MZViewHolder<WishGiftData> {
    private ImageView iconView;
    private TextView nameView;
    private TextView progressView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_wish_gift_card, null, false);
        iconView = view.findViewById(R.id.iv_gift_icon);
        nameView = view.findViewById(R.id.tv_name);
        progressView = view.findViewById(R.id.tv_progress);
        view.findViewById(R.id.iv_remove).setVisibility(View.GONE);
        view.findViewById(R.id.tv_send).setVisibility(View.GONE);
        view.findViewById(R.id.tv_add).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onBind(Context context, int position, WishGiftData data) {
        if (data.giftId == -1) {
            iconView.setVisibility(View.GONE);
            nameView.setText(R.string.wish_gift_add);
            progressView.setText("");
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        ImageLoader.load(context, data.giftIcon, iconView);
        nameView.setText(data.giftName);
        progressView.setText(data.currentNum + "/" + data.targetNum);
    }
}
