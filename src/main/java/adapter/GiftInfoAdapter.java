/*
 * The gift panel's count list: each row shows a preset count and, when names are shown, its wish
 * text; counts from the selected gift's special-effect count up are marked.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.gift.GiftInfo;

import java.util.List;

public class GiftInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<GiftInfo> gifts;
    private final boolean showName;
    private int specialCount;

    public GiftInfoAdapter(Context context, List<GiftInfo> gifts, boolean showName) {
        this.context = context;
        this.gifts = gifts;
        this.showName = showName;
    }

    /** Counts at or above this one play the gift's special effect; 0 marks none. */
    public void setSpecialCount(int specialCount) {
        this.specialCount = specialCount;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public GiftInfo getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_gift_num, parent, false);
        GiftInfo info = gifts.get(position);
        ((TextView) view.findViewById(R.id.tv_gift_num)).setText(String.valueOf(info.getNum()));
        TextView nameView = view.findViewById(R.id.tv_gift_num_name);
        nameView.setText(info.getName());
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_gift_num_special).setVisibility(specialCount > 0 && info.getNum() >= specialCount ? View.VISIBLE : View.GONE);
        return view;
    }
}
