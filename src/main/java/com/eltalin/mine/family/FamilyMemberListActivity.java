/*
 * Shows a family's members in swipeable tabs of FamilyMemberFragment pages. When opened for
 * picking, it collects the chosen members and posts them back over RxBus. The selection lives in
 * selectedMembers, keyed by uid. It is seeded from GiftPanelState's saved list on start and copied
 * back into GiftPanelState after every FamilyMemberSelectEvent, so a reopened picker restores earlier
 * picks. The submit button posts FamilyMemberSelectCompleteEvent with the map's values and closes
 * the screen. In manage mode the title-bar button switches selection mode on all three fragments
 * together.
 */
package com.eltalin.mine.family;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.base.rxbus.user.FamilyMemberSelectCompleteEvent;
import com.eltalin.base.rxbus.user.FamilyMemberSelectEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.KeyboardUtils;

import giftmanager.GiftPanelState;

@Route(path = "/family/FamilyMemberListActivity")
public class FamilyMemberListActivity extends BaseActivity {

    /**
     * Filled from the intent extra of the same name and compared with the session's family id to
     * work out the viewer's role.
     */
    @Autowired
    public String familyId;

    /**
     * Picker mode: changes the title, drops the tourist tab, limits searches to two tabs and
     * suppresses the manage button.
     */
    @Autowired
    public boolean showSelect = false;

    /**
     * Single-pick mode: hides the batch action bar, and onMemberSelected leaves the map untouched.
     */
    @Autowired
    public boolean radio = false;

    private List<String> titles;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private FamilyMemberFragment maleFragment;
    private FamilyMemberFragment femaleFragment;
    private FamilyMemberFragment touristFragment;

    private EditText searchEdit;
    private TextView cancelSelectView;
    private Button submitButton;

    /**
     * Keyed by uid, so checking the same member twice keeps one entry. HashMap order is arbitrary,
     * so the submitted list is not in pick order.
     */
    private Map<String, FamilyMemberBean> selectedMembers = new HashMap<>();


    /**
     * Starts false; each press of the title-bar button flips it, and the new value is pushed to
     * every fragment.
     */
    private boolean managing;

    /**
     * Returns -1 whenever the shown family is not the session's family, and otherwise the session
     * role. For example, familyId "12" with session family "34" gives -1. Callers treat only a
     * value above 0 as management rights.
     */
    private int getMyRole() {
        if (!TextUtils.equals(familyId, UserSession.getFamilyId())) {
            return -1;
        }
        return UserSession.getFamilyRole();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_member_list;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(showSelect ? "送礼列表" : "家族成员列表");
        // The batch action bar with cancel and submit only makes sense for multi-pick, so it
        // appears only when showSelect is true and radio is false.
        findViewById(R.id.layout_select_action).setVisibility(showSelect && !radio ? View.VISIBLE : View.GONE);
        submitButton = findViewById(R.id.btn_submit_number);
        cancelSelectView = findViewById(R.id.tv_cancel_select);

        // Restores picks saved by an earlier visit so the count and clear button reflect them
        // immediately.
        if (GiftPanelState.instance().getFamilyMembers() != null &&
                GiftPanelState.instance().getFamilyMembers().size() > 0) {
            for (FamilyMemberBean item :
                    GiftPanelState.instance().getFamilyMembers()) {
                selectedMembers.put(item.getUid(), item);
            }
        }
        // The clear-selection view is only shown while at least one member is selected; the same
        // rule is repeated after every change.
        if (selectedMembers.size() == 0) {
            cancelSelectView.setVisibility(View.GONE);
        } else {
            cancelSelectView.setVisibility(View.VISIBLE);
        }
        submitButton.setText("确定 (" + selectedMembers.size() + ")");

        // The manage button needs a positive role in this same family and is never offered in
        // picker mode.
        if (getMyRole() > 0 && !showSelect) {
            mTitleBar.setRightContent("管理");
            mTitleBar.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    managing = !managing;
                    if (managing) {
                        mTitleBar.setRightContent("取消管理");
                    } else {
                        mTitleBar.setRightContent("管理");
                    }
                    // The fragments are assigned further down in installViews, before any click on
                    // this button can be handled.
                    maleFragment.setSelectionMode(managing);
                    femaleFragment.setSelectionMode(managing);
                    touristFragment.setSelectionMode(managing);
                }
            });
        }
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        searchEdit = findViewById(R.id.et_key_work);
        // Type codes 1, 2 and 3 select the list each fragment loads; all three get the same role
        // and mode flags.
        maleFragment = FamilyMemberFragment.newInstance(familyId, 1, getMyRole(), showSelect, radio);
        femaleFragment = FamilyMemberFragment.newInstance(familyId, 2, getMyRole(), showSelect, radio);
        touristFragment = FamilyMemberFragment.newInstance(familyId, 3, getMyRole(), showSelect, radio);
        List<Fragment> fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Tab order follows this list, so the female tab comes first even though the male fragment
        // was created first.
        fragments.add(femaleFragment);
        titles.add("女神");
        fragments.add(maleFragment);
        titles.add("男神");
        // In picker mode the tourist fragment is still created and still receives selection-mode
        // toggles, but it gets no tab.
        if (!showSelect) {
            fragments.add(touristFragment);
            titles.add("游客");

        }

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Keeping every tab's page alive lets search and selection-mode calls reach fragments the
        // user has not swiped to.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setViewPager(viewPager);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, hence the null check; either the search
                // action or an Enter key press runs the search. Returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    maleFragment.search(searchEdit.getText().toString());
                    femaleFragment.search(searchEdit.getText().toString());
                    if (!showSelect) {
                        touristFragment.search(searchEdit.getText().toString());
                    }
                    KeyboardUtils.hideKeyboard(searchEdit);
                    return true;
                }
                return false;

            }
        });
        cancelSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the current search on the visible tabs, then empties both the map and
                // GiftPanelState's copy so a reopened picker starts empty.
                maleFragment.search(searchEdit.getText().toString());
                femaleFragment.search(searchEdit.getText().toString());
                if (!showSelect) {
                    touristFragment.search(searchEdit.getText().toString());
                }
                selectedMembers.clear();
                GiftPanelState.instance().setFamilyMembers(null);
                submitButton.setText("确定 (" + selectedMembers.size() + ")");
                if (selectedMembers.size() == 0) {
                    cancelSelectView.setVisibility(View.GONE);
                } else {
                    cancelSelectView.setVisibility(View.VISIBLE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the values so the posted list does not change if the map is later
                // modified.
                ArrayList<FamilyMemberBean> list = new ArrayList<>(selectedMembers.values());
                RxBus.getDefault().post(new FamilyMemberSelectCompleteEvent(list));
                finish();
            }
        });


        // Fragments report each check or uncheck through this event; onMemberSelected is the only
        // place the map changes during picking.
        observerRxBus(FamilyMemberSelectEvent.class, e -> onMemberSelected(e));
    }

    /**
     * In multi-pick mode it adds or removes by uid, then refreshes the count label and clear view.
     * In radio mode the map is left as it is. Either way, GiftPanelState then receives a fresh list
     * of the map's current values.
     */
    private void onMemberSelected(FamilyMemberSelectEvent e) {
        if (!radio) {
            if (e.isChecked()) {
                selectedMembers.put(e.getFamilyMember().getUid(), e.getFamilyMember());
            } else {
                selectedMembers.remove(e.getFamilyMember().getUid());
            }
            submitButton.setText("确定 (" + selectedMembers.size() + ")");
            if (selectedMembers.size() == 0) {
                cancelSelectView.setVisibility(View.GONE);
            } else {
                cancelSelectView.setVisibility(View.VISIBLE);
            }
        }
        ArrayList<FamilyMemberBean> list = new ArrayList<>(selectedMembers.values());
        GiftPanelState.instance().setFamilyMembers(list);

    }
}
