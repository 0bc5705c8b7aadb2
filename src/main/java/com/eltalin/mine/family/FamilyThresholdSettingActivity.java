/*
 * Shows and edits a family's joining requirements: one real-person verification toggle and two
 * minimum grade values. The starting values come from intent extras injected into isRealPerson,
 * richGrade, charmGrade and familyId, and installViews builds one toggle row and two picker rows
 * from them. Each change goes to the server at once through editFamilyInfo as a JSON object
 * holding familyId and the one changed key. Local state changes only after the server accepts, and
 * a failed toggle is flipped back on screen.
 */
package com.eltalin.mine.family;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.setting.NotifyMsgEntry;
import com.eltalin.base.network.entity.mine.setting.SettingEntry;
import com.eltalin.mine.R;
import com.eltalin.mine.setting.adapter.MsgNotifySetAdapter;
import com.eltalin.mine.setting.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

import picker.OptionPicker;

import listener.NotifyToggleListener;

@Route(path = "/family/FamilyThresholdSettingActivity")
public class FamilyThresholdSettingActivity extends BaseActivity {

    private MsgNotifySetAdapter msgNotifyAdapter;
    private SettingAdapter settingAdapter;
    private RecyclerView checkRecyclerView;
    private RecyclerView settingRecyclerView;
    /**
     * The adapter shows this same list, and the toggle position indexes into it.
     */
    private List<NotifyMsgEntry> notifyEntries = new ArrayList<>();
    /**
     * The entry type picks the key sent: type 1 edits richGrade and type 2 edits charmGrade.
     */
    private List<SettingEntry> settingEntries = new ArrayList<>();
    /**
     * Labels offered by the picker, also used to preselect the current grade.
     */
    private List<String> gradeLabels = new ArrayList<>();

    /**
     * These four fields are set from intent extras of the same names before the values are used
     * here.
     */
    @Autowired
    boolean isRealPerson;
    @Autowired
    int richGrade;
    @Autowired
    int charmGrade;
    @Autowired
    String familyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_threshold_setting;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("加入家族门槛设置");
        checkRecyclerView = findViewById(R.id.rv_check);
        settingRecyclerView = findViewById(R.id.setting_rv);
        msgNotifyAdapter = new MsgNotifySetAdapter(notifyEntries);
        settingAdapter = new SettingAdapter();
        checkRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        checkRecyclerView.setAdapter(msgNotifyAdapter);
        settingRecyclerView.setAdapter(settingAdapter);

        // The entry type string doubles as the JSON key sent when the toggle changes.
        notifyEntries.add(new NotifyMsgEntry("isRealPerson", "需要真人认证", isRealPerson));
        msgNotifyAdapter.setList(notifyEntries);
        // Content is the grade plus a suffix, for example richGrade 10 gives "10级以上".
        settingEntries.add(new SettingEntry(1, "男用户财富等级要求", richGrade + "级以上"));
        settingEntries.add(new SettingEntry(2, "女用户财富等级要求", charmGrade + "级以上"));
        settingAdapter.setList(settingEntries);

        // grade choices 0, 5, 10, 15, 20
        for (int i = 0; i < 5; i++) {
            // Produces "0级", "5级", "10级", "15级" and "20级".
            gradeLabels.add(String.valueOf(i * 5) + "级");
        }


        msgNotifyAdapter.setToggleListener(new NotifyToggleListener() {
            @Override
            public void onToggle(int position, boolean isOpen) {
                NotifyMsgEntry entry = notifyEntries.get(position);
                JSONObject object = new JSONObject();
                // For example, switching on sends {"isRealPerson": true, "familyId": familyId}.
                object.put(entry.getType(), isOpen);
                object.put("familyId", familyId);
                BizLayer.getInstance().getUnionModule().editFamilyInfo(object, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The entry changes only once the server has accepted the new value.
                        entry.setOpen(isOpen);
                    }

                    @Override
                    protected void onError(int code, String error) {
                        super.onError(code, error);
                        // On failure the flag is set back to its old value, and the row is rebound
                        // 300 ms later so the switch shows the restored state.
                        entry.setOpen(!isOpen);
                        checkRecyclerView.postDelayed(() -> refreshItem(position), 300);
                    }

                    private void refreshItem(int position) {
                        msgNotifyAdapter.setData(position, notifyEntries.get(position));
                    }
                });
            }
        });

        settingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SettingEntry entry = settingEntries.get(position);
                OptionPicker dialog = OptionPicker.with(mActivity).setOptions(gradeLabels);
                // The current grade is preselected in the same "N级" form as the labels.
                dialog.setSelected(entry.getType() == 1 ? (richGrade + "级") : charmGrade + "级");
                dialog.show();
                dialog.setOnSelectListener(new OptionPicker.OnSelectListener() {
                    @Override
                    public void onSelect(String value, String key) {
                        JSONObject object = new JSONObject();
                        object.put("familyId", familyId);
                        // The unit is removed before parsing, so "15级" is sent as 15 under the key
                        // chosen by the row type.
                        object.put(entry.getType() == 1 ? "richGrade" : "charmGrade", Integer.parseInt(value.replaceAll("级", "")));
                        BizLayer.getInstance().getUnionModule().editFamilyInfo(object, new AresSubscriber() {
                            @Override
                            protected void onSuccess(Object o) {
                                // The row text becomes, for example, "15级以上", the same form
                                // installViews builds.
                                entry.setContent(value + "以上");
                                settingAdapter.notifyDataSetChanged();
                                if (entry.getType() == 1) {
                                    // Keeping the field current makes the next picker open on the
                                    // newly saved grade.
                                    richGrade = Integer.parseInt(value.replaceAll("级", ""));
                                } else {
                                    charmGrade = Integer.parseInt(value.replaceAll("级", ""));
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
