/*
 * The country list's rows: the index letter over the first row of each letter, the name and the
 * dialing code, of the list the screen hands in (addItem adds to that list).
 */
package ld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltalin.account.R;

import java.util.List;

public class ZoneAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<CountryEntry> entries;

    public ZoneAdapter(Context context, List<CountryEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    public void addItem(CountryEntry entry) {
        entries.add(entry);
        notifyDataSetChanged();
    }

    public void updateData(List<CountryEntry> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public CountryEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_select_country, parent, false);
        CountryEntry entry = getItem(position);
        TextView letter = view.findViewById(R.id.tv_country_letter);
        boolean first = position == getPositionForSection(String.valueOf(entry.sortKey).charAt(0));
        letter.setVisibility(first && !"!".equals(entry.sortKey) ? View.VISIBLE : View.GONE);
        letter.setText(entry.sortKey);
        ((TextView) view.findViewById(R.id.tv_country_name)).setText(entry.name);
        ((TextView) view.findViewById(R.id.tv_country_code)).setText(entry.code);
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first row under this letter, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String key = getItem(i).sortKey;
            if (key != null && !key.isEmpty() && Character.toUpperCase(key.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String key = getItem(position).sortKey;
        return key == null || key.isEmpty() ? -1 : key.charAt(0);
    }
}
