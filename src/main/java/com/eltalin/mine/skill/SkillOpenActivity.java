/*
 * Shows the user's skill list from the skill module and lets them open, price and toggle each
 * skill, routing them to the right verification screen by each item's types and status codes.
 * installViews builds the title bar, pull-to-refresh layout, RecyclerView with the inner
 * multi-type adapter and a footer, then subscribes to bus events. onResume, pull-to-refresh and
 * those events all funnel into initData, which reloads the list and the shared realPerson and
 * verified flags. Row, price-area, switch and price sub-row handlers check those flags first and
 * show a tip dialog instead of acting when realPerson is false. Price and visibility changes go to
 * the server, and the adapter item is patched only on success.
 */
package com.eltalin.mine.skill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.call.RefreshSkillOpenEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingEntity;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingItem;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.rxbus.main.RealAvatarAuthPostEvent;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.mine.R;
import com.eltalin.mine.dialog.SkillFeeSettingDialogFragment;
import com.eltalin.mine.skill.dialog.SkillOpenTipDialogFragment;
import com.eltalin.network.response.HttpResponse;

import core.AppConfigManager;

import helper.DialogHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import navigation.RoomPageNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import picker.OptionPicker;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import util.KeyboardUtils;
import util.ScreenUtils;
import util.StringUtils;
import util.ToastUtils;

/**
 * 开启技能入口页面
 */
@Route(path = "/skill/SkillOpenActivity")
public class SkillOpenActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Pull-to-refresh container. Each autoRefresh call in this class is paired with an initData
     * call, whose subscriber ends the refresh.
     */
    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    private OpenSkillAdapter adapter;
    /**
     * Last response from getReview. It is set before the empty-list check, so it holds the newest
     * response even when its list is empty. The identity row's phone text, the dial dialog and
     * onTipDialogConfirm's verified check all read it, so those paths assume a load has already
     * arrived.
     */
    private SkillApplyingEntity skillEntity;
    /**
     * Inflated once and re-attached after every non-empty load. Its open-skill layout is hidden
     * right after attaching, which leaves footerIcon as the visible entry to more skills.
     */
    private View footerView;
    private ImageView footerIcon;
    /**
     * Copied from the response on each non-empty load and false until then. Before the first such
     * load, every guarded click shows the tip dialog instead of acting.
     */
    private boolean realPerson;
    /**
     * Refreshed together with realPerson. The price-area path reads this field for types 0 items,
     * while onTipDialogConfirm reads the flag directly from skillEntity.
     */
    private boolean verified;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_open;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.open_skill);
        // Inflated without a parent, so the title bar supplies its layout params; the mRightView
        // inside it reaches onClick and opens the statistics page.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_right_statistics, null);
        mTitleBar.setRightLayout(view);
        view.findViewById(R.id.mRightView).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        // Starts the refresh state immediately; the list is also loaded from onResume and from
        // onRefresh through initData.
        refreshLayout.autoRefresh();
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        adapter = new OpenSkillAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        // Both the footer icon and its open-skill layout send clicks to onClick, which opens the
        // more-skills screen or the tip dialog depending on realPerson.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.item_skill_footer, null);
        footerIcon = footerView.findViewById(R.id.foot_skill_iv);
        footerView.findViewById(R.id.open_skill_layout).setOnClickListener(this);
        footerIcon.setOnClickListener(this);
        // Row clicks and price_layout clicks go to the activity's own handlers. The adapter only
        // reports child clicks for ids registered with addChildClickViewIds, so price_layout must
        // stay in that call.
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        adapter.addChildClickViewIds(R.id.price_layout);
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));
        registerRxBus();
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.mRightView) {
            // The statistics page comes from the app text map when that entry is present and
            // non-empty; otherwise a fixed default page opens.
            AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
            if (appTextMapEntity != null && !TextUtils.isEmpty(appTextMapEntity.getStatisticsConfigUrl())) {
                WebNavigator.open(appTextMapEntity.getStatisticsConfigUrl());
            } else {
                WebNavigator.open("https://cdn.example/show/page/j_help#/weekStats");
            }
        } else if (viewId == R.id.foot_skill_iv || viewId == R.id.open_skill_layout) {
            if (realPerson) {
                MoreSkillActivity.start(mActivity);
            } else {
                // A throwaway item with types -1 exists only so showTipDialog's null check passes.
                // On confirm without realPerson, onTipDialogConfirm opens real-person
                // verification, and -1 matches no case in its switch otherwise.
                SkillApplyingItem skillApplyingItem = new SkillApplyingItem();
                skillApplyingItem.setTypes(-1);
                showTipDialog(skillApplyingItem, "真人认证之后可以开启");
            }
        }
    }

    /**
     * Reloads every time the screen returns to the foreground, so results from the verification,
     * pricing or more-skills screens appear without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Requests the review list with argument 0 and rewrites the shared state on success. It is the
     * single reload path for resume, pull-to-refresh, bus events, picker price changes and the
     * online switch.
     */
    private void initData() {
        // No request is sent once the activity is finishing.
        if (isFinishing()) return;
        AresSubscriber<SkillApplyingEntity> applySubscriber = new AresSubscriber<SkillApplyingEntity>() {
            @Override
            protected void onSuccess(SkillApplyingEntity skillApplyingEntity) {
                skillEntity = skillApplyingEntity;
                // An empty list returns before the flags, footer and adapter are touched, so the
                // previous rows and realPerson and verified values stay in place while skillEntity
                // has already been replaced.
                List<SkillApplyingItem> items = skillApplyingEntity.getList();
                if (items.size() == 0) return;
                realPerson = skillEntity.getData().isRealPerson();
                verified = skillEntity.getData().isVerified();
                // The footer icon changes with realPerson so its look matches what a tap on it
                // does in onClick.
                if (realPerson) {
                    footerIcon.setImageResource(R.mipmap.icon_skill_go_open_red);
                } else {
                    footerIcon.setImageResource(R.mipmap.icon_skill_go_open_tip);
                }
                adapter.setList(items);
                // Removing first keeps repeated loads from stacking the same footer view more than
                // once.
                adapter.removeAllFooterView();
                adapter.addFooterView(footerView);
                // Hidden after every load, so only footerIcon stays as a visible click target in
                // the footer.
                footerView.findViewById(R.id.open_skill_layout).setVisibility(View.GONE);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
            }
        };
        BizLayer.getInstance().getSkillModule().getReview(0, applySubscriber);
    }

    /**
     * Pull-to-refresh only reloads; initData's subscriber ends the refresh.
     */
    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        initData();
    }

    /**
     * Routes a row tap by types and then by status. types -2 and -1 are handled without the
     * realPerson check, and every other types shows the tip dialog until realPerson is true.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SkillApplyingItem item = this.adapter.getItem(position);
        // Item type 1 rows are the editor layout, whose sub-rows get their own listeners in
        // convert, so a tap on the whole row is ignored.
        if (item.getItemType() == 1) return;
        // For types -2, status 1 only shows the under-review toast, 0 and 2 open real-person
        // verification, and any other status, such as 3, does nothing.
        if (item.getTypes() == -2) {
            switch (item.getStatus()) {
                case 1:
                    ToastUtils.show("正在审核，请耐心等待结果");
                    break;
                case 0:
                case 2:
                    UserProfileNavigator.toRealPersonAuth();
                    break;
            }
        } else if (item.getTypes() == -1) {
            if (item.getStatus() == 1) {
                ToastUtils.show("正在审核中，无法修改");
            } else {
                WebNavigator.open(getString(R.string.id_auth_url));
            }
        } else if (item.getTypes() == 0) {
            if (!realPerson) {
                showTipDialog(item, "真人认证之后可以开启");
            } else {
                RoomPageNavigator.openRealNameAuth(1);
            }
        } else {
            if (!realPerson) {
                showTipDialog(item, "真人认证之后可以开启");
            } else {
                // Status 1 is read-only, while 0, 2 and 3 open the verification screen for the
                // item's types, passing its label and categoryId as a string. types 1 is voice, 2
                // is the skill-level upload and 3 is video; other values do nothing.
                switch (item.getStatus()) {
                    case 1:
                        if (item.getTypes() == 0) {
                            ToastUtils.show("身份认证正在审核中，无法修改");
                        } else {
                            ToastUtils.show("正在审核中，无法修改");
                        }
                        break;
                    case 0:
                    case 2:
                    case 3:
                        switch (item.getTypes()) {
                            case 1:
                                // 语音技能
                                AuthenticationVoiceActivity.launch(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                                break;
                            case 2:
                                AuthenticationUploadSkillLevelActivity.start(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                                break;
                            case 3:
                                // 视频技能
                                UserProfileNavigator.toVideoAuth(item.getLabel(), String.valueOf(item.getCategoryId()));
                                break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Handles taps on price_layout. Unlike the row click, status 3 opens the fee dialog here and
     * status 2 shows a tip instead of reopening verification; types -2 and -1 are handled before
     * the realPerson check.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SkillApplyingItem item = this.adapter.getItem(position);
        // 价格
        if (view.getId() == R.id.price_layout) {
            if (item.getTypes() == -2) {
                switch (item.getStatus()) {
                    case 1:
                        ToastUtils.show("正在审核，请耐心等待结果");
                        break;
                    case 0:
                    case 2:
                        UserProfileNavigator.toRealPersonAuth();
                        break;
                }
                return;
            } else if (item.getTypes() == -1) {
                // types -1 offers to dial the support number from skillEntity. onSureClick reads
                // the number again, so it uses whatever response is current when the user
                // confirms.
                DialogHelper.showConfirm(mActivity, "是否拨打客服电话(" + skillEntity.getData().getIdentifyPhone() + ")？", "取消", "拨打", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onSureClick() {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call itself, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + skillEntity.getData().getIdentifyPhone());
                            intent.setData(data);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                return;
            }
            // Every remaining types needs real-person verification before any status is acted on.
            if (!realPerson) {
                showTipDialog(item, "真人认证之后可以开启");
                return;
            }
            // Status 0 starts verification for the item's types, 1 reports it is under review, 2
            // explains that editing needs a passed verification, and 3 opens the fee dialog.
            switch (item.getStatus()) {
                case 0:
                    switch (item.getTypes()) {
                        case 1:
                            AuthenticationVoiceActivity.launch(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                            break;
                        case 2:
                            AuthenticationUploadSkillLevelActivity.start(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                            break;
                        case 3:
                            UserProfileNavigator.toVideoAuth(item.getLabel(), String.valueOf(item.getCategoryId()));
                            break;
                        case 0:
                            if (!realPerson) {
                                showTipDialog(item, "真人认证之后可以开启");
                            } else if (!verified) {
                                RoomPageNavigator.openRealNameAuth(1);
                            }
                            break;
                    }
                    break;
                case 1:
                    if (item.getTypes() == 0) {
                        ToastUtils.show("身份认证正在审核中，无法修改");
                    } else {
                        ToastUtils.show("正在审核中，无法修改");
                    }
                    break;
                case 2:
                    if (item.getTypes() == 0) {
                        // The tip's confirm goes through onTipDialogConfirm, which for types 1-3
                        // reopens that verification flow.
                        showTipDialog(item, "身份认证成功才支持修改");
                    } else {
                        showTipDialog(item, "技能认证成功才支持修改");
                    }
                    break;
                case 3:
                    // showDialog returns the base dialog type, so it is cast to reach setItem and
                    // setListener.
                    SkillFeeSettingDialogFragment dialog = (SkillFeeSettingDialogFragment) BaseDialogFragment.showDialog(mActivity, SkillFeeSettingDialogFragment.class);
                    dialog.setItem(item);
                    dialog.setListener(new SkillFeeSettingDialogFragment.FeeConfirmListener() {
                        @Override
                        public void onConfirm(String fee) {
                            KeyboardUtils.hideSoftInput(mActivity);
                            // position is the row's adapter index; updatePrice uses it to patch
                            // the local item once the server accepts the fee.
                            updatePrice(fee, item, position);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Shows the refresh indicator and reloads at once; initData's onFinallyEnd stops the
     * indicator.
     */
    private void onRefreshSkillOpenEvent(RefreshSkillOpenEvent refreshSkillsEvent) {
        refreshLayout.autoRefresh();
        initData();
    }


    /**
     * A real-name result changes the identity row, so the list is reloaded the same way.
     */
    private void onRealNameAuthEvent(RealNameAuthEvent realNameAuthEvent) {
        refreshLayout.autoRefresh();
        initData();
    }

    /**
     * State 0 shows a progress dialog while the avatar verification is being submitted, state 1
     * closes it and reloads, and any other state does nothing.
     */
    private void onRealAvatarAuthPostEvent(RealAvatarAuthPostEvent realAvatarAuthPostEvent) {
        if (realAvatarAuthPostEvent.state == 0) {
            showMProgress("提交中，请稍后");
        } else if (realAvatarAuthPostEvent.state == 1) {
            closeProgress();
            refreshLayout.autoRefresh();
            initData();
        }
    }

    /**
     * Hides the soft keyboard only when it is showing; the request callbacks below call it after
     * success and after error.
     */
    protected void hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(this)) {//软键盘是否显示
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * The lambdas call member methods that use refreshLayout and the adapter, so installViews
     * calls this only after those fields are set.
     */
    private void registerRxBus() {
        observerRxBus(RefreshSkillOpenEvent.class, refreshSkillOpenEvent -> onRefreshSkillOpenEvent(refreshSkillOpenEvent));
        observerRxBus(RealNameAuthEvent.class, realNameAuthEvent -> onRealNameAuthEvent(realNameAuthEvent));
        observerRxBus(RealAvatarAuthPostEvent.class, realAvatarAuthPostEvent -> onRealAvatarAuthPostEvent(realAvatarAuthPostEvent));
    }

    /**
     * Sends the switch state as 1 when checked and 2 when unchecked, the same encoding isShow uses
     * in convert. categoryId 0 goes through setOnline and then reloads the whole list; any other
     * category uses editSkillShowStatus and only patches the item.
     */
    private void updateShowStatus(SkillApplyingItem item, boolean isChecked) {
        // A null item sends no request.
        if (item != null) {
            int categoryId = item.getCategoryId();
            if (categoryId == 0) {
                BizLayer.getInstance().getAccountModule().setOnLine(isChecked ? 1 : 2, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        if (adapter == null) {
                            return;
                        }
                        // After patching the item, this branch also reloads the list through
                        // initData, which the per-category branch below does not do.
                        item.setIsShow(isChecked ? 1 : 2);
                        initData();
                        hideKeyboard();
                    }
                });
            } else {
                BizLayer.getInstance().getSkillModule().editSkillShowStatus(categoryId, isChecked ? 1 : 2, new AresSubscriber<Object>() {

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        // Only the local item is patched. The switch already shows the new state
                        // from the user's tap, so no re-bind is needed.
                        item.setIsShow(isChecked ? 1 : 2);
                        hideKeyboard();
                    }
                });
            }
        }
    }

    /**
     * Picks the endpoint by types: 0 calls setPrice with 0, 3 calls setPrice with 1, and
     * everything else calls editSkillPrice with the categoryId. On status 200, a fee of "30" on a
     * types 3 row at position 2 toasts the response content, sets item 2's price to 30 and redraws
     * the list.
     */
    private void updatePrice(final String price, SkillApplyingItem item, int position) {
        // An empty fee sends no request.
        if (StringUtils.isEmpty(price)) {
            return;
        }
        switch (item.getTypes()) {
            case 0:
                BizLayer.getInstance().getSkillModule().setPrice(item.getTypes(), price, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        HttpResponse model = (HttpResponse) result;
                        if (model.status == 200) {
                            // Integer.parseInt throws on a non-numeric or decimal string, so the
                            // fee must be a whole number.
                            adapter.getData().get(position).setPrice(Integer.parseInt(price));
                            adapter.notifyDataSetChanged();
                            hideKeyboard();
                        }
                    }
                });
                break;
            case 3:
                // types 3 passes 1 as the setPrice type rather than its own types value, and it is
                // the only branch that toasts the server's content.
                BizLayer.getInstance().getSkillModule().setPrice(1, price, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        HttpResponse model = (HttpResponse) result;
                        if (model.status == 200) {
                            ToastUtils.show(model.content);
                            adapter.getData().get(position).setPrice(Integer.parseInt(price));
                            adapter.notifyDataSetChanged();
                            hideKeyboard();
                        }
                    }
                });

                break;
            default:
                // Other types are priced per category. This success handler does not hide the
                // keyboard.
                BizLayer.getInstance().getSkillModule().editSkillPrice(item.getCategoryId(), price, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        HttpResponse model = (HttpResponse) result;
                        if (model.status == 200) {
                            adapter.getData().get(position).setPrice(Integer.parseInt(price));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Binds two layouts by item type: 0 is a status row with switch, label, price and status text,
     * and 1 is an editor row listing priceInfos sub-rows. It reads the activity's realPerson and
     * skillEntity directly, so a bind sees whatever the last load left there.
     */
    public class OpenSkillAdapter extends BaseMultiItemQuickAdapter<SkillApplyingItem, BaseViewHolder> {

        public OpenSkillAdapter() {
            // These keys must match SkillApplyingItem.getItemType; onItemClick also treats 1 as
            // the editor layout.
            addItemType(0, R.layout.item_skill_open);
            addItemType(1, R.layout.item_skill_open_edit);
        }

        @Override
        protected void convert(BaseViewHolder holder, SkillApplyingItem item) {
            if (holder.getItemViewType() == 1) {
                SkillApplyingItem.ExtraDTO extra = item.getExtra();
                LinearLayout llParent = holder.getView(R.id.llParent);
                Context itemContext = holder.itemView.getContext();
                ImageView skillIconIv = holder.getView(R.id.skill_icon_iv);
                com.eltalin.imageloader.ImageLoader.load(itemContext, item.getIcon(), skillIconIv);
                holder.setText(R.id.skill_title_tv, item.getLabel());
                holder.setText(R.id.tvTips, extra.getTip());
                // Holders are recycled, so sub-rows are rebuilt on every bind. Without
                // removeAllViews, a reused holder would keep the previous item's rows.
                llParent.removeAllViews();
                for (int i = 0; i < extra.getPriceInfos().size(); i++) {
                    SkillApplyingItem.PriceInfosDTO bean = extra.getPriceInfos().get(i);

                    // Inflated without a parent and then added to llParent, so getLayoutParams
                    // returns the LinearLayout params that the cast and the height and bottom
                    // margin below rely on.
                    View childView = LayoutInflater.from(itemContext).inflate(R.layout.item_skill_open_edit_item, null);
                    // The tags record the row's layout position and the priceInfos index, which
                    // priceItemClickListener reads back to find its bean. For example, the third
                    // price in the row at position 4 carries list_data 4 and list_index 2.
                    childView.setTag(R.id.list_data, holder.getLayoutPosition());
                    childView.setTag(R.id.list_index, i);
                    llParent.addView(childView);
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    llp.height = ScreenUtils.getDimensionPixelSize(R.dimen.dp_45);
                    llp.setMargins(0, 0, 0, ScreenUtils.getDimensionPixelSize(R.dimen.dp_15));
                    ImageView ivIcon = childView.findViewById(R.id.ivIcon);
                    TextView tvTitle = childView.findViewById(R.id.tvTitle);
                    TextView tvContent = childView.findViewById(R.id.tvContent);
                    tvTitle.setText(bean.getName());
                    // Content colour follows realPerson; for types -4 rows it is overwritten below
                    // based on upload state.
                    if (!realPerson) {
                        tvContent.setTextColor(Color.parseColor("#6d7278"));
                    } else {
                        tvContent.setTextColor(Color.parseColor("#FF6550"));
                    }
                    // types -3 sub-rows show price, priceUnit, a slash and unit, and open the
                    // price picker. The bean type "1", "2" or "3" only chooses the icon.
                    if (item.getTypes() == -3) {
                        if ("1".equals(bean.getType())) {
                            ivIcon.setImageResource(R.mipmap.i_call_iconn1);
                        } else if ("2".equals(bean.getType())) {
                            ivIcon.setImageResource(R.mipmap.i_call_iconn2);
                        } else if ("3".equals(bean.getType())) {
                            ivIcon.setImageResource(R.mipmap.i_call_iconn3);
                        }
                        tvContent.setText(bean.getPrice() + bean.getPriceUnit() + "/" + bean.getUnit());
                        childView.setOnClickListener(priceItemClickListener);
                    } else if (item.getTypes() == -4) {
                        String content = "";
                        if ("1".equals(bean.getType())) {
                            ivIcon.setImageResource(R.mipmap.icon_greet_voice);
                            childView.setOnClickListener(v -> onVoiceClick(v));
                            if (!bean.isUpload()) {
                                content = "未录制";
                            }
                        } else if ("2".equals(bean.getType())) {
                            ivIcon.setImageResource(R.mipmap.icon_greet_photo);
                            childView.setOnClickListener(v -> onPhotoClick(v));
                            if (!bean.isUpload()) {
                                content = "未上传";
                            }
                        } else if ("3".equals(bean.getType())) {
                            ivIcon.setImageResource(R.mipmap.icon_greet_text);
                            childView.setOnClickListener(v -> onTextClick(v));
                            if (!bean.isUpload()) {
                                content = "未上传";
                            }
                        }
                        // Empty content gets one colour and a missing upload the other, replacing
                        // the realPerson colour set above.
                        if (TextUtils.isEmpty(content)) {
                            tvContent.setTextColor(Color.parseColor("#6d7278"));
                        } else {
                            tvContent.setTextColor(Color.parseColor("#FF6550"));
                        }
                        tvContent.setText(content);
                    }
                }
            } else {
                ImageView skillIconIv = holder.getView(R.id.skill_icon_iv);
                TextView skillTitleTv = holder.getView(R.id.skill_title_tv);
                ImageView sikllOpenIv = holder.getView(R.id.sikll_open_iv);
                SwitchView switchView = holder.getView(R.id.switch_view);
                TextView skillStatuTv = holder.getView(R.id.skill_statu_tv);
                ImageView skillEditIv = holder.getView(R.id.skill_edit_iv);
                View tvAuthing = holder.getView(R.id.tv_authing);
                TextView skillLabelTv = holder.getView(R.id.skill_label_tv);
                TextView skillPriceTv = holder.getView(R.id.skill_price_tv);

                // isShow 1 shows the switch on; any other value shows it off.
                switchView.setChecked(item.getIsShow() == 1 ? true : false);
                // The listener is reset on every bind so it captures this item and holder, not the
                // ones a recycled view was last bound to.
                switchView.setOnClickListener(v -> {
                    onSwitchClick(item, switchView, holder, v);
                });

                // The label text and icon depend only on types.
                skillLabelTv.setVisibility(View.VISIBLE);
                switch (item.getTypes()) {
                    case 0:
                        skillLabelTv.setText("真人认证成功后可进行实名认证哦～");
                        skillIconIv.setVisibility(View.VISIBLE);
                        skillIconIv.setImageResource(R.mipmap.icon_skill_voice);
                        break;
                    case -1:
                        // The identity row embeds the support phone from skillEntity in an HTML
                        // font span, so binding it needs a loaded response.
                        skillLabelTv.setText(Html.fromHtml("兑换需要身份认证，<font color='#50E3C2'>客服电话：" + skillEntity.getData().getIdentifyPhone() + "</font>"));
                        skillIconIv.setVisibility(View.VISIBLE);
                        skillIconIv.setImageResource(R.mipmap.icon_skill_id_card);
                        break;
                    case 1:
                    case 2:
                        skillLabelTv.setText("认证技能可设置语音资费");
                        skillIconIv.setVisibility(View.GONE);
                        break;
                    case 3:
                        skillLabelTv.setText("认证后将会展示在视频列表");
                        skillLabelTv.setVisibility(View.VISIBLE);
                        skillIconIv.setVisibility(View.VISIBLE);
                        skillIconIv.setImageResource(R.mipmap.icon_skill_video);
                        break;
                    case -2:
                        skillLabelTv.setText("完成头像真人认证，交友成功率翻倍！");
                        skillIconIv.setVisibility(View.VISIBLE);
                        skillIconIv.setImageResource(R.mipmap.icon_skill_real_avater_ic);
                        break;
                }
                skillTitleTv.setText(item.getLabel());

                // Every status widget is hidden first and only those for this status are shown
                // again, so a recycled holder does not keep another item's widgets.
                sikllOpenIv.setVisibility(View.GONE);
                switchView.setVisibility(View.GONE);
                skillStatuTv.setVisibility(View.GONE);
                skillEditIv.setVisibility(View.GONE);
                skillPriceTv.setVisibility(View.GONE);
                tvAuthing.setVisibility(View.GONE);
                // Status 0 shows an action image for types -2, 0, 3 and -1, 1 shows an
                // under-review marker, and 2 shows a failure label with an arrow. Status 3 shows a
                // passed label, nothing, or the price, depending on types.
                switch (item.getStatus()) {
                    case 0:
                        switch (item.getTypes()) {
                            case -2:
                                sikllOpenIv.setImageResource(R.mipmap.icon_skill_go_auth_red);
                                sikllOpenIv.setVisibility(View.VISIBLE);
                                break;
                            case 0:
                            case 3:
                                sikllOpenIv.setImageResource(R.mipmap.icon_skill_go_auth_red);
                                sikllOpenIv.setVisibility(View.VISIBLE);
                                break;
                            case -1:
                                sikllOpenIv.setImageResource(R.mipmap.icon_skill_go_up);
                                sikllOpenIv.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                    case 1:
                        // 审核中
                        if (item.getTypes() == -2) {
                            tvAuthing.setVisibility(View.VISIBLE);
                        } else {
                            skillStatuTv.setVisibility(View.VISIBLE);
                            skillStatuTv.setText("审核中");
                            skillStatuTv.setTextColor(Color.parseColor("#FFA500"));
                            skillStatuTv.setCompoundDrawables(null, null, null, null);
                        }
                        break;
                    case 2:
                        // 审核失败
                        skillStatuTv.setVisibility(View.VISIBLE);
                        skillStatuTv.setText("审核失败");
                        skillStatuTv.setTextColor(Color.parseColor("#FF6550"));
                        // A drawable from getDrawable has zero bounds, and setCompoundDrawables
                        // draws nothing without bounds, so they are set to the drawable's minimum
                        // size.
                        Drawable drawable = ContextCompat.getDrawable(SkillOpenActivity.this, R.mipmap.icon_next_red);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        skillStatuTv.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case 3:
                        if (item.getTypes() == -1) {
                            skillStatuTv.setVisibility(View.VISIBLE);
                            skillStatuTv.setText("已通过");
                            skillStatuTv.setTextColor(Color.parseColor("#50E3C2"));
                            skillStatuTv.setCompoundDrawables(null, null, null, null);
                        } else if (item.getTypes() == -2) {

                        } else {
                            skillPriceTv.setVisibility(View.VISIBLE);
                            Drawable priceDrawable = ContextCompat.getDrawable(SkillOpenActivity.this, R.mipmap.icon_next_red);
                            if (priceDrawable != null) {
                                priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
                            }
                            skillPriceTv.setCompoundDrawables(null, null, priceDrawable, null);
                            // The default text uses the diamond unit with the item's unit. types 0
                            // switches to coins, types 3 fixes the unit to per minute (price 20
                            // reads "20钻/分钟") and shows the edit icon, and any other types shows
                            // the visibility switch.
                            skillPriceTv.setText(item.getPrice() + "钻/" + item.getUnit());
                            switch (item.getTypes()) {
                                case 0:
                                    skillPriceTv.setText(item.getPrice() + "币/" + item.getUnit());
                                    skillEditIv.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    skillPriceTv.setCompoundDrawables(null, null, priceDrawable, null);
                                    skillPriceTv.setText(item.getPrice() + "钻/分钟");
                                    skillEditIv.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    switchView.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                        break;
                }
            }
        }

        /**
         * Runs after the switch has already toggled. When a change is refused, isShow is set back
         * to its value before the tap (a now-checked switch stores 2) and setData re-binds the row
         * so the switch flips back. Only status 3 with realPerson sends the new state to
         * updateShowStatus.
         */
        private void onSwitchClick(SkillApplyingItem item, SwitchView switchView, BaseViewHolder holder, View v) {
            if (!realPerson) {
                showTipDialog(item, "真人认证之后可以开启");
                item.setIsShow(switchView.isChecked() ? 2 : 1);
                setData(holder.getLayoutPosition(), item);
            } else {
                switch (item.getStatus()) {
                    case 1:
                        if (item.getTypes() == 0) {
                            ToastUtils.show("身份认证正在审核中，无法修改");
                        } else {
                            ToastUtils.show("正在审核中，无法修改");
                        }
                        item.setIsShow(switchView.isChecked() ? 2 : 1);
                        setData(holder.getLayoutPosition(), item);
                        break;
                    case 2:
                        if (item.getTypes() == 0) {
                            showTipDialog(item, "身份认证成功才支持修改");
                        } else {
                            showTipDialog(item, "技能认证成功才支持修改");
                        }
                        item.setIsShow(switchView.isChecked() ? 2 : 1);
                        setData(holder.getLayoutPosition(), item);
                        break;
                    case 3:
                        updateShowStatus(item, switchView.isChecked());
                        break;
                }
            }
        }

        /**
         * Without realPerson, a throwaway item with types -3 drives the tip dialog, whose confirm
         * leads to real-person verification; otherwise the voice editor opens.
         */
        private void onVoiceClick(View view) {
            if (!realPerson) {
                SkillApplyingItem skillApplyingItem = new SkillApplyingItem();
                skillApplyingItem.setTypes(-3);
                showTipDialog(skillApplyingItem, "真人认证之后可以开启");
                return;
            }
            CustomVoiceActivity.start(mActivity);
        }

        /**
         * Uses the same realPerson gate as onVoiceClick before opening the photo album editor.
         */
        private void onPhotoClick(View view) {
            if (!realPerson) {
                SkillApplyingItem skillApplyingItem = new SkillApplyingItem();
                skillApplyingItem.setTypes(-3);
                showTipDialog(skillApplyingItem, "真人认证之后可以开启");
                return;
            }
            CustomPhotoAlbumActivity.start(mActivity);
        }

        /**
         * Uses the same realPerson gate as onVoiceClick before opening the text editor.
         */
        private void onTextClick(View view) {
            if (!realPerson) {
                SkillApplyingItem skillApplyingItem = new SkillApplyingItem();
                skillApplyingItem.setTypes(-3);
                showTipDialog(skillApplyingItem, "真人认证之后可以开启");
                return;
            }
            CustomTextActivity.start(mActivity);
        }
    }

    /**
     * Shared by every types -3 price sub-row. It finds its bean through the tags set in convert,
     * shows an option picker preselected at the current price, and maps the chosen label back to a
     * gear key before saving it and reloading the list.
     */
    View.OnClickListener priceItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!realPerson) {
                    SkillApplyingItem skillApplyingItem = new SkillApplyingItem();
                    skillApplyingItem.setTypes(-3);
                    showTipDialog(skillApplyingItem, "真人认证之后可以开启");
                    return;
                }
                // list_data is the layout position from bind time, so it indexes the adapter data
                // correctly only while the list has not changed since.
                int index = (int) v.getTag(R.id.list_index);
                int data = (int) v.getTag(R.id.list_data);
                SkillApplyingItem item = adapter.getData().get(data);
                SkillApplyingItem.ExtraDTO extra = item.getExtra();
                SkillApplyingItem.PriceInfosDTO bean = extra.getPriceInfos().get(index);
                OptionPicker pickerView = OptionPicker.with(mActivity).setOptions(bean.getList());
                pickerView.setSelected(bean.getPrice());
                pickerView.show();
                // setGears maps keys to the labels shown in the picker. The loop sends the key of
                // the first entry whose value equals the chosen label; for example, picking the
                // label stored under key K sends setPriceByType with the bean type and K. A label
                // with no matching value sends nothing.
                LinkedHashMap linkedHashMap = bean.getSetGears();
                pickerView.setOnSelectListener((label, linkedLabel) -> {
                    for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                        if (TextUtils.equals((CharSequence) entry.getValue(), label)) {
                            BizLayer.getInstance().getAccountModule().setPriceByType(bean.getType(), (String) entry.getKey(), new AresSubscriber<HttpResponse>() {
                                @Override
                                protected void onSuccess(HttpResponse httpResponse) {
                                    ToastUtils.show("资费设置成功");
                                    refreshLayout.autoRefresh();
                                    initData();
                                }
                            });
                            break;
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    };

    /**
     * Shows the tip dialog with the message passed as the intent_content argument, and a null item
     * shows nothing. The item is kept only for the confirm callback, which decides where to go.
     */
    public void showTipDialog(SkillApplyingItem skillApplyingItem, String str) {
        if (skillApplyingItem == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_content", str);
        ((SkillOpenTipDialogFragment) BaseDialogFragment.showDialog(mActivity, SkillOpenTipDialogFragment.class, bundle)).setConfirmListener(() -> {
            onTipDialogConfirm(skillApplyingItem);
        });
    }

    /**
     * Reads realPerson when the user confirms, not when the dialog was shown. Without it the user
     * goes to real-person verification. With it, types 1-3 open their verification screen, types 0
     * calls RoomPageNavigator only when skillEntity's verified flag is true, and other types do
     * nothing.
     */
    private void onTipDialogConfirm(SkillApplyingItem skillApplyingItem) {
        if (!realPerson) {
            UserProfileNavigator.toRealPersonAuth();
        } else {
            switch (skillApplyingItem.getTypes()) {
                case 1:
                    AuthenticationVoiceActivity.launch(mActivity, skillApplyingItem.getLabel(), String.valueOf(skillApplyingItem.getCategoryId()));
                    break;
                case 2:
                    AuthenticationUploadSkillLevelActivity.start(mActivity, skillApplyingItem.getLabel(), String.valueOf(skillApplyingItem.getCategoryId()));
                    break;
                case 3:
                    UserProfileNavigator.toVideoAuth(skillApplyingItem.getLabel(), String.valueOf(skillApplyingItem.getCategoryId()));
                    break;
                case 0:
                    if (skillEntity.getData().isVerified()) {
                        RoomPageNavigator.openRealNameAuth(1);
                    }
                    break;
            }
        }
    }

}
