/*
 * Builds the chat settings screen: it loads a skill and price entity from the server and shows it
 * in a RecyclerView, where edit-type rows are expanded into sub-rows of prices, custom content,
 * switches and links. Each switch or price change is sent to the server. initData is the single
 * loading path; pull-to-refresh, onResume, RxBus events and several callbacks call it, and each
 * success replaces the list and the shared isRealPerson and isVerified flags. Helper classes in
 * this package hold the activity and read skillEntity, skillAdapter and isRealPerson directly, so
 * those fields stay package-visible.
 */
package com.eltalin.mine.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.DefaultDialogNotCanceledOnTouchOutsideFragment;
import com.eltalin.base.dialog.ProblemDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.RefreshSkillOpenEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingEntity;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingItem;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.rxbus.main.RealAvatarAuthPostEvent;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.rxbus.user.OpenVoiceVideoSwitchEvent;
import com.eltalin.base.rxbus.user.RefreshVoiceVideoSwitchEvent;
import com.eltalin.base.widget.dialog.CommonDialog;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.dialog.SkillFeeSettingDialogFragment;
import com.eltalin.mine.skill.AuthenticationUploadSkillLevelActivity;
import com.eltalin.mine.skill.AuthenticationVoiceActivity;
import com.eltalin.mine.skill.CustomPhotoAlbumActivity;
import com.eltalin.mine.skill.CustomTextActivity;
import com.eltalin.mine.skill.CustomVoiceActivity;
import com.eltalin.mine.skill.MoreSkillActivity;
import com.eltalin.mine.skill.dialog.SkillOpenTipDialogFragment;
import com.eltalin.network.response.HttpResponse;

import common.AutoExchangeConfig;
import helper.DialogHelper;

import java.util.List;

import util.KeyboardUtils;
import util.PreferenceStore;
import util.StringUtils;
import util.ToastUtils;

import com.eltalin.commonwidget.jellytogglebutton.ToggleState;

import core.AppConfigManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.RoomPageNavigator;
import navigation.UnionNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import config.DraftKeys;

@Route(path = "/setting/ChatSettingActivity")
public class ChatSettingActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Package-visible because PriceSetCallback restarts the refresh header on it after a price
     * change.
     */
    RefreshLayout refreshLayout;
    /**
     * Package-visible so PriceClickListener can map a sub-row's list_data tag back to its
     * SkillApplyingItem.
     */
    OpenSkillAdapter skillAdapter;
    /**
     * Inflated once in initViews and re-attached after every successful load.
     */
    private View footerView;
    private ImageView footerIcon;
    /**
     * Entity from the last successful load, null before it. The service-phone prompt and
     * DialPhoneListener read its identify phone, and openSkillItem reads its verified flag.
     */
    SkillApplyingEntity skillEntity;
    /**
     * Taken from the last load and false until then, so every gated action shows the real-person
     * tip instead of opening a flow.
     */
    boolean isRealPerson;
    private boolean isVerified;
    /**
     * Route parameter injected by ARouter, 0 when absent. It is passed to getReview and, when it
     * is 0, allows the statistics button in the title bar.
     */
    @Autowired
    int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_open;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.chat_setting);
        // The statistics entry is added only for users whose gender code is 2 and only when type
        // is 0; its click reaches onClick as mRightView.
        if (UserSession.getLoginInfo().getUserInfo().getGender() == 2 && type == 0) {
            View rightView = LayoutInflater.from(this).inflate(R.layout.layout_right_statistics, null);
            mTitleBar.setRightLayout(rightView);
            rightView.findViewById(R.id.mRightView).setOnClickListener(this);
        }
        initViews();
        observeRxBus();

        // The flag is cleared before the dialog is shown, so the overlay prompt is attempted only
        // once per stored preference, even if the user dismisses it. showFloatPermissionDialog
        // still shows nothing when the permission is already granted.
        if (PreferenceStore.getInstance().getBoolean("chatSettingApplyFloatPermission", true)) {
            PreferenceStore.getInstance().put("chatSettingApplyFloatPermission", false);
            showFloatPermissionDialog();
        }
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.mRightView) {
            AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
            // The statistics URL from the app text map wins; the built-in address is used only
            // when the map is missing or its URL is empty.
            if (appTextMapEntity != null && !TextUtils.isEmpty(appTextMapEntity.getStatisticsConfigUrl())) {
                WebNavigator.openUrl(appTextMapEntity.getStatisticsConfigUrl());
            } else {
                WebNavigator.openUrl("https://static.example/show/page/j_help#/weekStats");
            }
        } else if (viewId == R.id.foot_skill_iv || viewId == R.id.open_skill_layout) {
            // Without real-person status, a placeholder item of types -1 is passed to the tip.
            // Confirming the tip goes through openSkillItem, which opens the anchor application
            // for a non-real person.
            if (isRealPerson) {
                MoreSkillActivity.start(mActivity);
            } else {
                SkillApplyingItem model = new SkillApplyingItem();
                model.setTypes(-1);
                showSkillOpenTip(model, "真人认证之后可以开启");
            }
        }
    }

    /**
     * There are two view types. Type 0 inflates item_skill_open and convert binds no data to it.
     * Type 1 inflates item_skill_open_edit and is rebuilt as one sub-row per PriceInfosDTO of the
     * item's extra.
     */
    public class OpenSkillAdapter extends BaseMultiItemQuickAdapter<SkillApplyingItem, BaseViewHolder> {

        public OpenSkillAdapter() {
            addItemType(0, R.layout.item_skill_open);
            addItemType(1, R.layout.item_skill_open_edit);
        }

        @Override
        protected void convert(BaseViewHolder holder, SkillApplyingItem item) {

            // 编辑框
            if (holder.getItemViewType() == 1) {
                // The edit branch needs a non-null extra and price list; initData drops items
                // whose extra is null before they reach the adapter.
                final SkillApplyingItem.ExtraDTO extra = item.getExtra();
                LinearLayout parentLayout = holder.getView(R.id.llParent);
                Context context = holder.itemView.getContext();
                ImageView skill_icon_iv = holder.getView(R.id.skill_icon_iv);
                ImageLoader.loadImage(context, item.getIcon(), skill_icon_iv);
                holder.setText(R.id.skill_title_tv, item.getLabel());
                holder.setText(R.id.tvTips, extra.getTip());
                // A recycled holder still carries the sub-rows of the item it showed before. They
                // are removed first; otherwise rows would pile up on every bind.
                parentLayout.removeAllViews();
                for (int i = 0; i < extra.getPriceInfos().size(); i++) {
                    final SkillApplyingItem.PriceInfosDTO priceInfosDTO = extra.getPriceInfos().get(i);
                    View contentView = LayoutInflater.from(context).inflate(R.layout.item_chat_setting, null);
                    TextView tv_switch_hint = contentView.findViewById(R.id.tv_switch_hint);
                    tv_switch_hint.setVisibility(View.GONE);
                    // The adapter position and the sub-row index are stored as tags.
                    // PriceClickListener reads them to find this PriceInfosDTO, so one shared
                    // listener serves every price sub-row.
                    contentView.setTag(R.id.list_data, holder.getLayoutPosition());
                    contentView.setTag(R.id.list_index, i);
                    parentLayout.addView(contentView);
                    ImageView ivIcon = contentView.findViewById(R.id.ivIcon);
                    View view_line = contentView.findViewById(R.id.view_line);
                    // Only the first sub-row hides its divider, so lines appear between rows and
                    // not above the first one.
                    if (i == 0) {
                        view_line.setVisibility(View.GONE);
                    } else {
                        view_line.setVisibility(View.VISIBLE);
                    }
                    TextView tvTitle = contentView.findViewById(R.id.tvTitle);
                    TextView tv_content = contentView.findViewById(R.id.tv_content);
                    TextView tvContent = contentView.findViewById(R.id.tvContent);
                    SwitchView switchView = contentView.findViewById(R.id.switch_view);
                    ImageView iv_chat_setting_arrow = contentView.findViewById(R.id.iv_chat_setting_arrow);
                    tvTitle.setText(priceInfosDTO.getName());
                    // This is the default value colour: grey for non-real persons and red
                    // otherwise. The -4 branch and the notification row override it.
                    tvContent.setTextColor(Color.parseColor(!isRealPerson ? "#6d7278" : "#FF6550"));
                    ImageLoader.loadIcon(mActivity, priceInfosDTO.getIcon(), ivIcon);
                    if (TextUtils.isEmpty(priceInfosDTO.getDescription())) {
                        tv_content.setVisibility(View.GONE);
                    } else {
                        tv_content.setText(priceInfosDTO.getDescription());
                        tv_content.setVisibility(View.VISIBLE);
                    }
                    switchView.setVisibility(View.GONE);
                    iv_chat_setting_arrow.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                    // A types -3 item holds prices. The text joins price, priceUnit, "/" and unit;
                    // for example, price 30, priceUnit "x" and unit "min" give "30x/min". A DTO of
                    // type "5" shows a rules label instead. Every row opens through
                    // priceClickListener.
                    if (item.getTypes() == -3) {
                        tvContent.setText(priceInfosDTO.getPrice() + priceInfosDTO.getPriceUnit() + "/" + priceInfosDTO.getUnit());
                        if ("5".equals(priceInfosDTO.getType())) {
                            tvContent.setText("规则说明");
                        }
                        contentView.setOnClickListener(priceClickListener);
                    } else if (item.getTypes() == -4) {
                        String text = "";
                        if ("1".equals(priceInfosDTO.getType())) {
                            //语音
                            contentView.setOnClickListener(v -> onCustomVoiceClick(v));
                            if (!priceInfosDTO.isUpload()) {
                                text = "未录制";
                            }
                        } else if ("2".equals(priceInfosDTO.getType())) {
                            //相册
                            contentView.setOnClickListener(v -> onPhotoAlbumClick(v));
                            if (!priceInfosDTO.isUpload()) {
                                text = "未上传";
                            }
                        } else if ("3".equals(priceInfosDTO.getType())) {
                            //文本
                            contentView.setOnClickListener(v -> onTextClick(v));
                            if (!priceInfosDTO.isUpload()) {
                                text = "未上传";
                            }
                        }
                        if (TextUtils.isEmpty(text)) {
                            tvContent.setTextColor(Color.parseColor("#6d7278"));
                        } else {
                            tvContent.setTextColor(Color.parseColor("#FF6550"));
                        }
                        tvContent.setText(text);

                    } else if (item.getTypes() == -5) {
                        if ("1".equals(priceInfosDTO.getType())) {
                            //语音
                            tv_switch_hint.setVisibility(View.VISIBLE);
                            switchView.setVisibility(View.VISIBLE);
                            tvContent.setVisibility(View.GONE);
                            iv_chat_setting_arrow.setVisibility(View.GONE);
                            switchView.setChecked(priceInfosDTO.getState());
                            updateHintText(tv_switch_hint, priceInfosDTO.getState());
                            switchView.setOnStateChangeListener((progress, toggleState, jtb) ->
                                    onVoiceToggle(switchView, priceInfosDTO, tv_switch_hint, progress, toggleState, jtb));
                        } else if ("2".equals(priceInfosDTO.getType())) {
                            //视频在线
                            tv_switch_hint.setVisibility(View.VISIBLE);
                            switchView.setVisibility(View.VISIBLE);
                            tvContent.setVisibility(View.GONE);
                            iv_chat_setting_arrow.setVisibility(View.GONE);
                            switchView.setChecked(priceInfosDTO.getState());
                            updateHintText(tv_switch_hint, priceInfosDTO.getState());
                            switchView.setOnStateChangeListener((progress, toggleState, jtb) ->
                                    onVideoToggle(switchView, priceInfosDTO, tv_switch_hint, progress, toggleState, jtb));
                        } else if ("6".equals(priceInfosDTO.getType())) {
                            //自动匹配
                            tv_switch_hint.setVisibility(View.VISIBLE);
                            switchView.setVisibility(View.VISIBLE);
                            tvContent.setVisibility(View.GONE);
                            iv_chat_setting_arrow.setVisibility(View.GONE);
                            switchView.setChecked(priceInfosDTO.getState());
                            updateHintText(tv_switch_hint, priceInfosDTO.getState());
                            switchView.setOnStateChangeListener((progress, toggleState, jtb) ->
                                    onAutoMatchToggle(switchView, priceInfosDTO, tv_switch_hint, progress, toggleState, jtb));
                        } else if ("7".equals(priceInfosDTO.getType())) {
                            //开启视频直播
                            tv_switch_hint.setVisibility(View.VISIBLE);
                            switchView.setVisibility(View.VISIBLE);
                            tvContent.setVisibility(View.GONE);
                            iv_chat_setting_arrow.setVisibility(View.GONE);
                            switchView.setChecked(priceInfosDTO.getState());
                            updateHintText(tv_switch_hint, priceInfosDTO.getState());
                            switchView.setOnStateChangeListener((progress, toggleState, jtb) ->
                                    onLiveVideoToggle(switchView, priceInfosDTO, tv_switch_hint, progress, toggleState, jtb));
                        } else if ("999".equals(priceInfosDTO.getType())) {
                            ImageLoader.loadResource(mActivity, R.mipmap.icon_keep_alive, ivIcon);
                            switchView.setVisibility(View.VISIBLE);
                            tvContent.setVisibility(View.GONE);
                            iv_chat_setting_arrow.setVisibility(View.GONE);
                            switchView.setChecked(priceInfosDTO.getState());
                            switchView.setOnStateChangeListener((progress, toggleState, jtb) ->
                                    onKeepAliveToggle(switchView, progress, toggleState, jtb));
                        } else if ("3".equals(priceInfosDTO.getType())) {
                            tvContent.setVisibility(View.GONE);
                            contentView.setOnClickListener(v -> onPermissionClick(v));
                        } else if ("4".equals(priceInfosDTO.getType())) {
                            //呼叫转移
                            String freeText = "";
                            if (priceInfosDTO.getState()) {
                                freeText = "";
                            } else {
                                freeText = "去开启";
                            }
                            tvContent.setText(freeText);
                            contentView.setOnClickListener(v -> onCallTransferClick(v));
                        } else if ("5".equals(priceInfosDTO.getType())) {
                            // The label and colour of the notification row follow the state, and
                            // the click passes that state on to the notification page.
                            String freeText = "";
                            if (priceInfosDTO.getState()) {
                                freeText = "已开启";
                            } else {
                                freeText = "去开启";
                            }
                            tvContent.setText(freeText);
                            if (priceInfosDTO.getState()) {
                                tvContent.setTextColor(Color.parseColor("#6d7278"));
                            } else {
                                tvContent.setTextColor(Color.parseColor("#FF6550"));
                            }
                            contentView.setOnClickListener(v -> onNotificationClick(priceInfosDTO, v));

                        }
                    }
                }
            }

        }

        /**
         * The switch reports intermediate progress while its animation runs. Only the end values 0
         * and 1 are acted on, so each toggle sends one request. Turning voice on first calls
         * checkProblemHandled(1); if that reports true, the problem dialog is shown and the switch
         * goes back off without any request.
         */
        private void onVoiceToggle(SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint, float progress, ToggleState toggleState, JellyToggleButton jtb) {
            if (progress > 0 && progress < 1) return;
            if (switchView.isChecked()) {
                checkProblemHandled(1, aBoolean -> {
                    if (aBoolean) {
                        switchView.setChecked(false);
                    } else {
                        onVoiceSwitchChanged(switchView.isChecked(), switchView, priceInfosDTO, tv_switch_hint);
                    }
                });
            } else {
                onVoiceSwitchChanged(switchView.isChecked(), switchView, priceInfosDTO, tv_switch_hint);
            }
        }

        /**
         * This follows the voice flow, using problem type 2 and the video-online request.
         */
        private void onVideoToggle(SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint, float progress, ToggleState toggleState, JellyToggleButton jtb) {
            if (progress > 0 && progress < 1) return;
            if (switchView.isChecked()) {
                checkProblemHandled(2, aBoolean -> {
                    if (aBoolean) {
                        switchView.setChecked(false);
                    } else {
                        updateVideoOnline(switchView.isChecked(), switchView, priceInfosDTO, tv_switch_hint);
                    }
                });
            } else {
                updateVideoOnline(switchView.isChecked(), switchView, priceInfosDTO, tv_switch_hint);
            }
        }

        /**
         * Auto-match skips the problem check; each end state goes straight to updateAutoMatch.
         */
        private void onAutoMatchToggle(SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint, float progress, ToggleState toggleState, JellyToggleButton jtb) {
            if (progress > 0 && progress < 1) return;
            updateAutoMatch(switchView.isChecked(), switchView, priceInfosDTO, tv_switch_hint);
        }

        /**
         * Live video also skips the problem check.
         */
        private void onLiveVideoToggle(SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint, float progress, ToggleState toggleState, JellyToggleButton jtb) {
            if (progress > 0 && progress < 1) return;
            updateLiveVideoSwitch(switchView.isChecked(), switchView, priceInfosDTO, tv_switch_hint);
        }

        /**
         * Keep-alive is only a local setting. The current checked state is written through
         * setKeepAliveEnabled with no server call and no progress filter.
         */
        private void onKeepAliveToggle(SwitchView switchView, float progress, ToggleState toggleState, JellyToggleButton jtb) {
            setKeepAliveEnabled(switchView.isChecked());
        }

        private void onCustomVoiceClick(View v) {
            CustomVoiceActivity.start(mActivity);
        }

        private void onPhotoAlbumClick(View v) {
            CustomPhotoAlbumActivity.start(mActivity);
        }

        private void onTextClick(View v) {
            CustomTextActivity.start(mActivity);
        }

        private void onPermissionClick(View v) {
            PermissionsListActivity.start(mActivity);
        }

        private void onCallTransferClick(View v) {
            //呼叫转移
            CallTransferSettingActivity.start(mActivity);
        }

        private void onNotificationClick(SkillApplyingItem.PriceInfosDTO priceInfosDTO, View v) {
            // The notification page receives "3" when notifications are on and "0" when they are
            // off.
            String status = priceInfosDTO.getState() ? "3" : "0";
            UnionNavigator.openPage("/show/page/normal_page#/notification", status);
        }
    }

    private void setKeepAliveEnabled(boolean enabled) {
        AutoExchangeConfig.setForegroundRunEnabled(enabled);
    }

    /**
     * One instance serves every price sub-row; it finds the row through the view's tags.
     */
    View.OnClickListener priceClickListener = new PriceClickListener(this);


    /**
     * autoRefresh only starts the refresh header. The actual load runs through onRefresh and
     * onResume, which both call initData.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.autoRefresh();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        skillAdapter = new OpenSkillAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(skillAdapter);
        // The footer is inflated without a parent and attached by initData after each load. Both
        // the footer layout and its icon send clicks to onClick.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.item_skill_footer, null);
        footerIcon = footerView.findViewById(R.id.foot_skill_iv);
        footerView.findViewById(R.id.open_skill_layout).setOnClickListener(this);
        footerIcon.setOnClickListener(this);

        skillAdapter.setOnItemClickListener((adapter, view, position) -> onSkillItemClick(adapter, view, position));
        // Only price_layout is registered as a child click, handled in onSkillItemChildClick;
        // whole-row clicks go to onSkillItemClick.
        skillAdapter.addChildClickViewIds(R.id.price_layout);
        skillAdapter.setOnItemChildClickListener((adapter, view, position) -> onSkillItemChildClick(adapter, view, position));
    }

    /**
     * Runs when the user confirms a SkillOpenTipDialogFragment. A null item or a non-real person
     * always goes to the anchor application. Otherwise types 0 opens face auth only when the
     * loaded data is not verified, 1 opens voice auth, 2 opens the skill-level upload and 3 opens
     * skill auth; other types do nothing. skillEntity is set whenever isRealPerson is true.
     */
    private void openSkillItem(final SkillApplyingItem item) {
        if (item != null && isRealPerson) {
            switch (item.getTypes()) {
                case 0:
                    if (!skillEntity.getData().isVerified()) {
                        RoomPageNavigator.openRealNameAuth(1);
                    }
                    break;
                case 1:
                    AuthenticationVoiceActivity.launch(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                    break;
                case 2:
                    AuthenticationUploadSkillLevelActivity.start(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                    break;
                case 3:
                    UserProfileNavigator.toVideoAuth(item.getLabel(), String.valueOf(item.getCategoryId()));
                    break;
            }
        } else {
            UserProfileNavigator.toRealPersonAuth();
        }
    }

    private void observeRxBus() {
        observerRxBus(OpenVoiceVideoSwitchEvent.class, event -> onOpenVoiceVideoSwitch(event));
        observerRxBus(RefreshSkillOpenEvent.class, event -> onRefreshSkillOpen(event));
        observerRxBus(RealNameAuthEvent.class, event -> onRealNameAuth(event));
        observerRxBus(RealAvatarAuthPostEvent.class, event -> onRealAvatarAuthPost(event));
    }



    /**
     * An empty price returns without a request. The endpoint depends on the item's types: 0 calls
     * setPrice with 0, 3 calls setPrice with 1 and toasts the server message, and anything else
     * edits by category id. Only on status 200 is the item at position given the price parsed as
     * an int, so price must be an integer string ("30" stores 30); the list is then redrawn.
     */
    void savePrice(String price, SkillApplyingItem item, int position) {
        if (StringUtils.isEmpty(price)) return;
        switch (item.getTypes()) {
            case 0:
                BizLayer.getInstance().getSkillModule().setPrice(item.getTypes(), price, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // onFinallyEnd runs after both success and error, so the progress
                        // indicator closes either way.
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        if (response.status == 200) {
                            skillAdapter.getData().get(position).setPrice(Integer.parseInt(price));
                            skillAdapter.notifyDataSetChanged();
                            hideKeyboard();
                        }
                    }
                });
                break;
            case 3:
                BizLayer.getInstance().getSkillModule().setPrice(1, price, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        if (response.status == 200) {
                            ToastUtils.show(response.content);
                            skillAdapter.getData().get(position).setPrice(Integer.parseInt(price));
                            skillAdapter.notifyDataSetChanged();
                            hideKeyboard();
                        }
                    }
                });
                break;
            default:
                BizLayer.getInstance().getSkillModule().editSkillPrice(item.getCategoryId(), price, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        hideKeyboard();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        HttpResponse response = (HttpResponse) o;
                        if (response.status == 200) {
                            skillAdapter.getData().get(position).setPrice(Integer.parseInt(price));
                            skillAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }


    /**
     * The server takes 1 for on and 2 for off. Only on success are the cached audio flag, the DTO
     * state and the hint updated. When clear is true, FALSE is also stored under the voice
     * close-tip key, so the close confirmation does not appear again. On error the switch and hint
     * go back to the opposite of checked.
     */
    private void updateOnlineStatus(boolean checked, SwitchView switchView, boolean clear, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint) {
        BizLayer.getInstance().getAccountModule().setOnLine(checked ? 1 : 2, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                PersonalDetail userDetail = UserSession.getPersonalDetail();
                userDetail.getChatServiceStatus().setAudioChatOn(checked);
                priceInfosDTO.setState(checked);
                UserSession.savePersonalDetail(userDetail);
                if (clear)
                    PreferenceStore.getInstance().put(DraftKeys.getVoiceCloseTipKey(), Boolean.FALSE);
                updateHintText(tv_switch_hint, checked);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                switchView.setChecked(!checked);
                updateHintText(tv_switch_hint, !checked);
            }
        });
    }

    /**
     * Auto-match is sent as 1 or 0. On success the switch's current checked state goes into the
     * cached video-chat flag and the requested state goes into the DTO; on error the switch and
     * hint are reverted.
     */
    private void updateAutoMatch(boolean checked, SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint) {
        BizLayer.getInstance().getAccountModule().setAutoMatchOnline(checked ? 1 : 0, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                PersonalDetail userDetail = UserSession.getPersonalDetail();
                userDetail.getChatServiceStatus().setVideoChatOn(switchView.isChecked());
                priceInfosDTO.setState(checked);
                UserSession.savePersonalDetail(userDetail);
                updateHintText(tv_switch_hint, switchView.isChecked());
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                switchView.setChecked(!checked);
                updateHintText(tv_switch_hint, !checked);
            }
        });
    }

    /**
     * Live video is sent as the "liveVideo" notice with 1 or 0. The hint changes only on success,
     * so on error only the switch needs reverting.
     */
    private void updateLiveVideoSwitch(boolean checked, SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint) {
        BizLayer.getInstance().getMineModule().setNotice("liveVideo", checked ? 1 : 0,
                new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        PersonalDetail userDetail = UserSession.getPersonalDetail();
                        userDetail.getChatServiceStatus().setVideoChatOn(switchView.isChecked());
                        priceInfosDTO.setState(checked);
                        UserSession.savePersonalDetail(userDetail);
                        updateHintText(tv_switch_hint, switchView.isChecked());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        switchView.setChecked(!checked);
                    }
                }
        );
    }

    /**
     * Video online is sent as 1 or 0 and follows the same success and revert pattern as
     * auto-match.
     */
    private void updateVideoOnline(boolean checked, SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint) {
        BizLayer.getInstance().getAccountModule().setVideoOnline(checked ? 1 : 0, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                PersonalDetail userDetail = UserSession.getPersonalDetail();
                userDetail.getChatServiceStatus().setVideoChatOn(switchView.isChecked());
                priceInfosDTO.setState(checked);
                UserSession.savePersonalDetail(userDetail);
                updateHintText(tv_switch_hint, switchView.isChecked());
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                switchView.setChecked(!checked);
                updateHintText(tv_switch_hint, !checked);
            }
        });
    }

    /**
     * Skipped once the activity is finishing. It loads the entity for the route type, and
     * onFinallyEnd stops the refresh header after both success and error.
     */
    void initData() {
        if (isFinishing()) {
            return;
        }
        AresSubscriber subscriber = new AresSubscriber<SkillApplyingEntity>() {
            @Override
            protected void onSuccess(SkillApplyingEntity skillApplyingEntity) {
                skillEntity = skillApplyingEntity;
                List<SkillApplyingItem> item = skillApplyingEntity.getList();
                // A missing or empty list returns before anything changes, so the adapter keeps
                // its previous rows and the flags keep their old values.
                if (item == null || item.size() == 0) return;
                // The loop walks backwards so that a removal never shifts entries still to be
                // visited. With extras [set, null, null] it removes index 2, then index 1; a
                // forward loop would skip the entry that slides into a removed slot.
                for (int i = item.size() - 1; i > -1; i--) {
                    if (item.get(i).getExtra() == null) {
                        item.remove(i);
                    }
                }
                // getData must be non-null here for the flags to load.
                isRealPerson = skillEntity.getData().isRealPerson();
                isVerified = skillEntity.getData().isVerified();
                footerIcon.setImageResource(isRealPerson ? R.mipmap.icon_skill_go_open_red : R.mipmap.icon_skill_go_open_tip);
                // Each -5 item gets the keep-alive row. It goes in at index 2 when the list has
                // more than two entries and at index 0 otherwise, so with three entries it becomes
                // the third row and with two it becomes the first. Every response brings a new
                // list, so reloads do not duplicate it.
                for (SkillApplyingItem skillApplyingItem : item) {
                    if (skillApplyingItem.getTypes() == -5 && skillApplyingItem.getExtra() != null && skillApplyingItem.getExtra().getPriceInfos() != null) {
                        List<SkillApplyingItem.PriceInfosDTO> priceInfosDTOList = skillApplyingItem.getExtra().getPriceInfos();
                        if (priceInfosDTOList != null) {
                            SkillApplyingItem.PriceInfosDTO priceInfosDTO = new SkillApplyingItem.PriceInfosDTO();
                            priceInfosDTO.setName("允许APP在前台运行");
                            priceInfosDTO.setDescription("手机休眠或锁屏时不会中断通话");
                            priceInfosDTO.setIcon("local_default_alive");
                            priceInfosDTO.setState(AutoExchangeConfig.isForegroundRunEnabled());
                            priceInfosDTO.setType("999");
                            priceInfosDTOList.add(priceInfosDTOList.size() > 2 ? 2 : 0, priceInfosDTO);
                        }

                    }
                }
                skillAdapter.setList(item);
                // Removing footers before adding one keeps exactly one footer across reloads.
                // open_skill_layout is hidden, leaving the footer icon as the clickable entry.
                skillAdapter.removeAllFooterView();
                skillAdapter.addFooterView(footerView);
                footerView.findViewById(R.id.open_skill_layout).setVisibility(View.GONE);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
            }
        };
        BizLayer.getInstance().getSkillModule().getReview(type, subscriber);
    }

    /**
     * The problem entity goes under "data" and the switch type (1 for voice, 2 for video) goes
     * under "type".
     */
    private void showProblemDialog(ProblemEntity item, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        bundle.putInt("type", type);
        BaseDialogFragment.showDialog(mActivity, ProblemDialogFragment.class, bundle);
    }

    /**
     * The overlay-permission settings action exists from API 23. The package URI opens this app's
     * entry, and 10000 is the request code for the result.
     */
    @RequiresApi(api = 23)
    private void openFlowWidowPermissionActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 10000);
    }

    private void showFloatPermissionDialog() {
        // Settings.canDrawOverlays is also API 23; the prompt appears only while the permission is
        // missing.
        if (!Settings.canDrawOverlays(this)) {
            new CommonDialog(mActivity, 0).setTitle("悬浮窗权限")
                    .setMessage("为了及时通知您有新的语音或视频通话的功能目的，需申请悬浮窗权限，不授权将容易错过他人的通话哦~")
                    .setPositiveText("去开启")
                    .setNegativeText("不开启")
                    .setPositiveListener(dialog -> onFloatPermissionConfirm(dialog))
                    .setNegativeListener(dialog -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * The list reloads on every return, for example after the custom voice or album editors, so
     * upload labels and switch states are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Only user role 2 queries the server; every other role gets false at once. The callback gets
     * true when the returned problem is answered, after the problem dialog has been shown, and
     * also when the check fails, so the switch goes back off.
     * For role 2 the callback is called from onSuccess and onError.
     */
    private void checkProblemHandled(int type, ResultCallback<Boolean> callback) {
        if (UserSession.getUserType() == 2) {
            BizLayer.getInstance().getAccountModule().checkIsHandlerProblem(new AresSubscriber<ProblemEntity>() {
                @Override
                protected void onSuccess(ProblemEntity item) {
                    if (item.getAnswered()) {
                        showProblemDialog(item, type);
                        callback.call(true);
                    } else {
                        callback.call(false);
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                    callback.call(true);
                }
            });
        } else {
            callback.call(false);
        }
    }

    /**
     * Every call also posts RefreshVoiceVideoSwitchEvent, including the calls made while convert
     * binds rows.
     */
    private void updateHintText(TextView tv_switch_hint, boolean check) {
        if (check) {
            tv_switch_hint.setText("(已开启)");
            tv_switch_hint.setTextColor(Color.parseColor("#FF6551"));
        } else {
            tv_switch_hint.setText("(已关闭)");
            tv_switch_hint.setTextColor(Color.parseColor("#212121"));
        }
        RxBus.getDefault().post(new RefreshVoiceVideoSwitchEvent());
    }

    /**
     * Turning voice off asks for confirmation when the gender code is not 1 and the close-tip
     * preference is still true, its default. selectSubmit sets the switch and DTO state back to on
     * without a request. selectCancel sends the off request with clear true, so a successful close
     * stops the prompt from then on. Every other case sends the request directly with clear false.
     */
    private void onVoiceSwitchChanged(boolean checked, SwitchView switchView, SkillApplyingItem.PriceInfosDTO priceInfosDTO, TextView tv_switch_hint) {
        int gender = UserSession.getLoginInfo().getUserInfo().getGender();
        boolean clear = PreferenceStore.getInstance().getBoolean(DraftKeys.getVoiceCloseTipKey(), true);
        if (!checked && gender != 1 && clear) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "确认关闭");
            bundle.putString("intent_submit", "再看看");
            bundle.putString("intent_content", "关闭语音将接不到语音通话，流失大量收益，是否要关闭？");
            DefaultDialogNotCanceledOnTouchOutsideFragment dialog = BaseDialogFragment.showDialog(mActivity, DefaultDialogNotCanceledOnTouchOutsideFragment.class);
            dialog.setArguments(bundle);
            dialog.setActionListener(new DefaultDialogNotCanceledOnTouchOutsideFragment.CancelSubmitListener() {
                @Override
                public void selectSubmit() {
                    switchView.setChecked(true);
                    updateHintText(tv_switch_hint, true);
                    priceInfosDTO.setState(true);
                    dialog.dismiss();
                }

                @Override
                public void selectCancel() {
                    updateOnlineStatus(false, switchView, clear, priceInfosDTO, tv_switch_hint);
                }
            });
        } else {
            updateOnlineStatus(checked, switchView, false, priceInfosDTO, tv_switch_hint);
        }
    }

    private void onFloatPermissionConfirm(CommonDialog dialog) {
        openFlowWidowPermissionActivity();
        dialog.dismiss();
    }

    /**
     * Event type 1 turns voice on and type 2 turns video on, directly on the server. Their
     * callbacks reload the list instead of changing a switch, and other types are ignored.
     */
    private void onOpenVoiceVideoSwitch(OpenVoiceVideoSwitchEvent event) {
        int type = event.type;
        if (type == 1) { //开启语音通话
            BizLayer.getInstance().getAccountModule().setOnLine(1, new SetOnlineCallback(this));
        } else if (type == 2) { //开启视频通话
            BizLayer.getInstance().getAccountModule().setVideoOnline(1, new SetVideoOnlineCallback(this));
        }
    }

    private void onRefreshSkillOpen(RefreshSkillOpenEvent event) {
        // Restarts the header and reloads right away, so the rows reflect the changed skill state.
        refreshLayout.autoRefresh();
        initData();
    }

    private void onRealNameAuth(RealNameAuthEvent event) {
        // A real-name change can flip isRealPerson, so the list and flags are reloaded.
        refreshLayout.autoRefresh();
        initData();
    }

    private void onRealAvatarAuthPost(RealAvatarAuthPostEvent event) {
        int state = event.state;
        // State 0 means the avatar auth is being submitted and shows a progress dialog. State 1
        // closes it and reloads, and other states are ignored.
        if (state == 0) {
            showMProgress("提交中，请稍后");
        } else if (state == 1) {
            closeProgress();
            refreshLayout.autoRefresh();
            initData();
        }
    }

    private void onSkillItemClick(BaseQuickAdapter adapter, View view, int position) {
        SkillApplyingItem item = skillAdapter.getItem(position);
        // Edit-type rows (item type 1) ignore whole-row clicks because their sub-rows handle
        // clicks themselves.
        if (item.getItemType() == 1) {
            return;
        }
        // For types -2, the anchor application: status 0 or 2 opens it and 1 toasts that review is
        // pending. For types -1, identity: status 1 toasts, otherwise the id auth page opens. For
        // types 0, face auth opens for real persons.
        if (item.getTypes() == -2) {
            switch (item.getStatus()) {
                case 0:
                case 2:
                    UserProfileNavigator.toRealPersonAuth();
                    break;
                case 1:
                    ToastUtils.show("正在审核，请耐心等待结果");
                    break;
            }
        } else if (item.getTypes() == -1) {
            if (item.getStatus() == 1) ToastUtils.show("正在审核中，无法修改");
            else WebNavigator.openUrl(getString(R.string.id_auth_url));
        } else if (item.getTypes() == 0) {
            if (!isRealPerson) showSkillOpenTip(item, "真人认证之后可以开启");
            else RoomPageNavigator.openRealNameAuth(1);
        } else {
            // Other types need a real person. Status 1 toasts; status 0, 2 or 3 opens the auth
            // flow for types 1, 2 or 3.
            if (!isRealPerson) {
                showSkillOpenTip(item, "真人认证之后可以开启");
            } else {
                int status = item.getStatus();
                if (status == 1) {
                    if (item.getTypes() == 0) ToastUtils.show("身份认证正在审核中，无法修改");
                    else ToastUtils.show("正在审核中，无法修改");
                } else if (status == 0 || status == 2 || status == 3) {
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
                    }
                }
            }
        }
    }

    private void onSkillItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SkillApplyingItem item = skillAdapter.getItem(position);
        if (view.getId() == R.id.price_layout) {
            if (item.getTypes() == -2) {
                switch (item.getStatus()) {
                    case 0:
                    case 2:
                        UserProfileNavigator.toRealPersonAuth();
                        break;
                    case 1:
                        ToastUtils.show("正在审核，请耐心等待结果");
                        break;
                }
            } else if (item.getTypes() == -1) {
                // For types -1, the user is asked to dial the service phone from the loaded
                // entity, and DialPhoneListener opens the dialer on confirm.
                DialogHelper.showConfirm(mActivity, "是否拨打客服电话(" + skillEntity.getData().getIdentifyPhone() + ")？", "取消", "拨打", new DialPhoneListener(ChatSettingActivity.this));
            } else if (!isRealPerson) {
                showSkillOpenTip(item, "真人认证之后可以开启");
            } else {
                // For real persons, the status decides. Status 3 opens the fee dialog, whose
                // FeeSettingCallback calls savePrice with this item and position. Status 2
                // explains that only a verified item can be changed, 1 toasts that review is
                // pending, and 0 opens the matching auth flow.
                switch (item.getStatus()) {
                    case 3:
                        SkillFeeSettingDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, SkillFeeSettingDialogFragment.class);
                        dialog.setItem(item);
                        dialog.setListener(new FeeSettingCallback(ChatSettingActivity.this, item, position));
                        break;
                    case 2:
                        if (item.getTypes() == 0) showSkillOpenTip(item, "身份认证成功才支持修改");
                        else showSkillOpenTip(item, "技能认证成功才支持修改");
                        break;
                    case 1:
                        if (item.getTypes() == 0) ToastUtils.show("身份认证正在审核中，无法修改");
                        else ToastUtils.show("正在审核中，无法修改");
                        break;
                    case 0:
                        switch (item.getTypes()) {
                            case 0:
                                if (!isRealPerson) showSkillOpenTip(item, "真人认证之后可以开启");
                                else if (!isVerified) RoomPageNavigator.openRealNameAuth(1);
                                break;
                            case 2:
                                AuthenticationUploadSkillLevelActivity.start(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                                break;
                            case 1:
                                AuthenticationVoiceActivity.launch(mActivity, item.getLabel(), String.valueOf(item.getCategoryId()));
                                break;
                            case 3:
                                UserProfileNavigator.toVideoAuth(item.getLabel(), String.valueOf(item.getCategoryId()));
                                break;
                        }
                        break;
                }
            }

        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and autoRefresh both arrive here.
        initData();
    }

    protected void hideKeyboard() {
        // Hides the soft keyboard only when it is showing.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * Public so PriceClickListener can call it. A null item shows nothing; confirming the tip
     * calls openSkillItem with the same item.
     */
    public void showSkillOpenTip(final SkillApplyingItem item, String content) {
        if (item == null) return;
        Bundle args = new Bundle();
        args.putString("intent_content", content);
        SkillOpenTipDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, SkillOpenTipDialogFragment.class, args);
        dialog.setConfirmListener(() -> openSkillItem(item));
    }

}
