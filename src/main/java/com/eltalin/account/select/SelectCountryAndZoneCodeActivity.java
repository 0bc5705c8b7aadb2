/*
 * Lets the user pick a country or region with its dialing code and returns the choice to the
 * caller as a result Intent. installViews builds the views, an empty list and an adapter seeded
 * with one fixed entry, binds the listeners and then calls loadZones. loadZones either reads
 * cached zones or fetches them over the network, and populateZones turns the response into sorted
 * entries in the shared zones list. Search text is filtered through ZoneSearchHelper into the
 * adapter. An item click runs the same filter again, so that its position maps back to the entry
 * that is shown.
 */
package com.eltalin.account.select;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.country.GetZoneResponse;
import com.eltalin.base.network.entity.login.country.ZoneInfo;
import com.eltalin.commonwidget.LetterSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.DomainSwitcher;

import ld.CountryComparator;
import ld.CountryEntry;
import ld.PinyinConverter;
import ld.ZoneAdapter;
import ld.ZoneSearchHelper;

/**
 * 选择国家或地区号码
 */
@Route(path = "/select/SelectCountryAndZoneCodeActivity")
public class SelectCountryAndZoneCodeActivity extends BaseActivity {
    
    private ListView listView;
    private EditText searchEdit;
    private ImageView clearButton;
    private LetterSideBar sideBar;
    /**
     * Row appended below the list once zones have loaded; footerAdded keeps it from being added a
     * second time.
     */
    private View footerView;
    private boolean footerAdded;
    
    /**
     * Full, sorted list of entries that search filters from; the adapter shows either this list or
     * a filtered copy of it.
     */
    private List<CountryEntry> zones;
    private ZoneAdapter adapter;
    private CountryComparator comparator;
    private ZoneSearchHelper searchHelper;
    private PinyinConverter pinyinConverter;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_country_and_zone_code;
    }
    
    @Override
    public void installViews() {
        setFullScreen(true, R.color.transparent);
        footerView = getLayoutInflater().inflate(R.layout.layout_country_footer, null);
        
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        searchEdit = (EditText) findViewById(R.id.country_et_search);
        listView = (ListView) findViewById(R.id.country_lv_list);
        clearButton = (ImageView) findViewById(R.id.country_iv_cleartext);
        TextView dialogView = (TextView) findViewById(R.id.country_dialog);
        sideBar = (LetterSideBar) findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialogView);
        
        zones = new ArrayList<>();
        comparator = new CountryComparator();
        searchHelper = new ZoneSearchHelper();
        pinyinConverter = new PinyinConverter();
        
        Collections.sort(zones, comparator);
        adapter = new ZoneAdapter(this, zones);
        CountryEntry specialEntry = new CountryEntry("中国", "+86", "*");
        // The fixed entry gets a hand-set sort key instead of one derived from pinyin, and it is
        // added only to the adapter, never to zones.
        specialEntry.sortKey = "!";
        adapter.addItem(specialEntry);
        listView.setAdapter(adapter);
        bindListeners();
        loadZones();
    }
    
    private void onCancelClick(View view) {
        finish();
    }
    
    /**
     * Clearing the text also fires the TextWatcher, and this then restores the full list
     * re-sorted.
     */
    private void onClearClick(View view) {
        searchEdit.setText("");
        Collections.sort(zones, comparator);
        adapter.updateData(zones);
    }
    
    private void onLetterSelected(String letter) {
        // A result of -1 means no entry starts with that letter, so the list is left where it is
        // instead of jumping.
        int position = adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }
    
    private void onZoneItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (zones == null || zones.isEmpty()) {
            return;
        }
        
        String searchText = searchEdit.getText().toString();
        String selectedName;
        String selectedCode;
        
        // With search text present, the list on screen is the filtered one, so the filter is
        // re-run with the same text and the position is looked up in its result rather than in
        // zones.
        if (searchText.length() > 0) {
            ArrayList<CountryEntry> filtered = (ArrayList<CountryEntry>) searchHelper.filter(searchText, zones);
            if (filtered == null || filtered.isEmpty() || position >= filtered.size()) {
                return;
            }
            CountryEntry entry = filtered.get(position);
            selectedName = entry.name;
            selectedCode = entry.code;
        } else {
            if (zones == null || zones.isEmpty()) {
                return;
            }
            // ListView places the footer after the adapter rows, so with 200 zones the footer sits
            // at position 200 and a tap on it selects nothing.
            if (zones.size() == position) {
                return;
            }
            CountryEntry entry = zones.get(position);
            selectedName = entry.name;
            selectedCode = entry.code;
        }
        
        Intent intent = new Intent();
        intent.putExtra("countryName", selectedName);
        intent.putExtra("countryNumber", selectedCode);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private void loadZones() {
        // When the current domain is not valid, no request is made and no progress is shown; the
        // cached zones are used directly.
        if (!DomainSwitcher.isCurrentDomainValid()) {
            populateZones(UserSession.getCachedZones());
            return;
        }
        showMProgress();
        BizLayer.getInstance().getAccountModule().getCountryOrZoneCode(new ZoneCallback());
    }
    
    /**
     * On success it caches a non-null response and fills the list; on error it falls back to the
     * cache. onFinallyEnd closes the progress indicator that loadZones opened.
     */
    private class ZoneCallback extends AresSubscriber<GetZoneResponse> {
        @Override
        protected void onSuccess(GetZoneResponse response) {
            if (response != null) {
                UserSession.saveZones(response);
            }
            populateZones(response);
        }
        
        @Override
        protected void onError(int code, String message) {
            super.onError(code, message);
            populateZones(UserSession.getCachedZones());
        }
        
        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            closeProgress();
        }
    }
    
    private void bindListeners() {
        clearButton.setOnClickListener(this::onClearClick);
        
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear from onClearClick. The clear button
                // is shown only while there is text.
                String text = searchEdit.getText().toString();
                
                if ("".equals(text)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                
                if (text.length() > 0) {
                    ArrayList<CountryEntry> filtered = (ArrayList<CountryEntry>) searchHelper.filter(text, zones);
                    adapter.updateData(filtered);
                } else {
                    adapter.updateData(zones);
                }
                
                // Jumps back to the top, because the old scroll position may point past the end of
                // a shorter filtered list.
                listView.setSelection(0);
            }
        });
        
        sideBar.setOnTouchingLetterChangedListener(this::onLetterSelected);
        listView.setOnItemClickListener(this::onZoneItemClick);
    }
    
    /**
     * Returns at once on a null response. Otherwise it appends to zones without clearing it, so
     * every call adds its entries to those already there. Zones from all groups of the area map
     * are flattened into one list, and each gets a "+"-prefixed code (sid 86 gives "+86"), its
     * pinyin, and a sort key taken from the pinyin's initial, or from the name's initial when that
     * gives null.
     */
    private void populateZones(GetZoneResponse response) {
        if (response == null) {
            return;
        }
        
        List<ZoneInfo> zoneList = new ArrayList<>();
        for (Map.Entry<String, List<ZoneInfo>> entry : response.getAreaList().entrySet()) {
            zoneList.addAll(entry.getValue());
        }
        
        for (ZoneInfo zone : zoneList) {
            String name = zone.getNames();
            String code = "+" + zone.getSid();
            String pinyin = pinyinConverter.toPinyin(name);
            
            CountryEntry entry = new CountryEntry(name, code, pinyin);
            String sortKey = searchHelper.getInitial(pinyin);
            if (sortKey == null) {
                sortKey = searchHelper.getInitial(name);
            }
            entry.sortKey = sortKey;
            
            zones.add(entry);
        }
        
        Collections.sort(zones, comparator);
        adapter.updateData(zones);
        
        if (!footerAdded) {
            footerAdded = true;
            listView.addFooterView(footerView);
        }
    }
}
