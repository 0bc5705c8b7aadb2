/*
 * Shows the after-call screen: it asks for the ended call's summary by channelName and fills in
 * the other user's avatar, name, follow state, duration, spending, card use, intimacy and hang-up
 * reason. The user can then rate the call, follow the other user, call them again or close the
 * screen. Rating has two stages. submitEvaluate posts a score, and for scores 1 and 3
 * loadEvaluateReasons then builds a row of reason tags; a tapped tag is posted through
 * postEvaluateReason, and the shared submitted flag allows only one such post. Call detail can
 * come from the callEvaluateInfo response or from a GoddessBean posted on RxBus, and both paths
 * swap the loading layout for the detail layout. A two-column grid from findCallList sits below,
 * and its items open a profile, start a call or open a chat.
 */
package com.eltalin.find.activity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.EvaluateReason;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.sayu.CallEndInfoBean;
import com.eltalin.base.network.entity.sayu.FindCallBean;
import com.eltalin.base.network.entity.user.EvaluateFinish;
import com.eltalin.base.network.entity.user.GoddessBean;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.widget.DisableRecyclerView;
import com.eltalin.base.widget.FlowLayout;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.find.adapter.FindChildAdapter;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.sayu.R;

import util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

import util.ClickGuard;
import util.KeyboardUtils;
import util.ToastUtils;

import navigation.ChatNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

/**
 * The generated injector fills channelName and callType from the launch intent extras of the same
 * names, and the two services through ARouter navigation.
 */
@Route(path = "/sayu/CallEvaluateActivity")
public class CallEvaluateActivity extends BaseActivity {

    /**
     * Keeps its default of 0 when the extra is absent. It is sent as the filter for findCallList,
     * and callAgain uses it to choose video (1) or voice (any other value).
     */
    @Autowired
    int callType;
    /**
     * Key of the ended call, sent with the end-info, score and reason requests alike.
     */
    @Autowired
    String channelName;

    @Autowired
    ICallService callService;
    @Autowired
    IChatRoomService chatRoomService;


    private TextView endReasonText;
    private TextView partialReasonText;
    private TextView timeText;
    private TextView priceText;
    private RoundImageView headerImage;
    private TextView nameText;
    private TUITextView followButton;
    private LinearLayout userContainer;
    private RelativeLayout goodLayout;
    private RelativeLayout normalLayout;
    private RelativeLayout sadLayout;
    private FindChildAdapter adapter;
    /**
     * Latest call data; showGoddessDetail and showCallEndInfo both overwrite it, so whichever runs
     * last wins.
     */
    private GoddessBean goddessBean;
    private TUILinearLayout loadingLayout;
    private TUILinearLayout detailLayout;
    private LinearLayout evaluateLayout;
    private LinearLayout selectReasonLayout;
    private FlowLayout reasonFlowLayout;
    private TextView evaluateText;
    private TextView otherReasonText;
    private EditText reasonInput;
    private LinearLayout otherReasonLayout;
    private ImageView selectResultImage;
    private TextView selectResultText;
    private Space aroundSpace;

    private TextView intimateText;

    /**
     * Stays null until the end-info response arrives. Follow taps are ignored while it is null,
     * but callAgain passes it through as is.
     */
    private String receiveUid = null;

    /**
     * Set on the first reason-tag tap and never reset, so at most one reason is posted while this
     * screen lives.
     */
    private boolean submitted=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_evaluate;
    }

    @Override
    public void installViews() {

        setFullScreen(true);


        // Card-consumption views are looked up here, but their fields are declared further down
        // beside evaluateReasonText.
        cardConsumptionSpace=(Space)findViewById(R.id.space_card_consumption);

        cardConsumptionTitle=(TextView)findViewById(R.id.tv_card_consumption_title);

        cardConsumptionValue=(TextView)findViewById(R.id.tv_card_consumption_value);


        evaluateLayout=findViewById(R.id.ll_call_evaluate);
        // Starting state: the three rating rows are visible and the result label, icon and spacer
        // stay hidden until a score is accepted by the server.
        evaluateLayout.setVisibility(View.VISIBLE);
        selectResultImage=findViewById(R.id.iv_select_result);
        selectResultImage.setVisibility(View.GONE);
        selectResultText=findViewById(R.id.tv_select_result);
        selectResultText.setVisibility(View.GONE);
        aroundSpace=findViewById(R.id.space_around);
        aroundSpace.setVisibility(View.GONE);
        selectReasonLayout =findViewById(R.id.ll_select_evaluate_reason);
        evaluateReasonText=findViewById(R.id.tv_evaluate_reason);
        reasonFlowLayout=findViewById(R.id.fl_evaluate_reason_list);
        otherReasonText =findViewById(R.id.tv_other_reason);
        reasonInput=findViewById(R.id.et_input_reason);
        otherReasonLayout=findViewById(R.id.ll_other_reason);

        loadingLayout=findViewById(R.id.ll_call_loading);
        detailLayout=findViewById(R.id.ll_call_detail);

        timeText =findViewById(R.id.tv_time);
        priceText =findViewById(R.id.tv_price);

        endReasonText =findViewById(R.id.tv_reason_for_end_of_call);
        partialReasonText =findViewById(R.id.tv_partial_reason_prompt);

        // Close, follow, call-again and the three rating rows all go through this activity's
        // onClick.
        findViewById(R.id.img_close).setOnClickListener(this);
        headerImage =findViewById(R.id.img_header);
        nameText =findViewById(R.id.tv_name);
        followButton =findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);
        findViewById(R.id.tv_again).setOnClickListener(this);
        goodLayout =findViewById(R.id.rl_good);
        normalLayout =findViewById(R.id.rl_normal);
        sadLayout =findViewById(R.id.rl_sad);
        goodLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        sadLayout.setOnClickListener(this);
        evaluateText =findViewById(R.id.tv_evaluate);
        intimateText =findViewById(R.id.tv_intimate);


        userContainer =findViewById(R.id.ll_user_container);
        DisableRecyclerView recyclerView=findViewById(R.id.recycler_view);
        // Two columns, fed by FindChildAdapter with addresses shown on each item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter=new FindChildAdapter();
        adapter.setShowAddress(true);
        recyclerView.setAdapter(adapter);

        bindAdapterListeners();

        // The list request and the end-info request below run independently, and either may finish
        // first.
        loadCallList();


        // A GoddessBean posted on the bus fills the call detail without touching the profile area;
        // an EvaluateFinish closes the screen.
        observerRxBus(GoddessBean.class, this::showGoddessDetail);
        observerRxBus(EvaluateFinish.class, this::onEvaluateFinish);
        // Only the success path is handled here; the detail layout is shown only once call data
        // arrives by this response or by the bus.
        BizLayer.getInstance().getSayuModule().callEvaluateInfo( channelName, new AresSubscriber<CallEndInfoBean>() {
            @Override
            protected void onSuccess(CallEndInfoBean callEndInfoBean) {
                showCallEndInfo(callEndInfoBean);
            }
        });

    }


    /**
     * Requests page mCurrentPage with a page size of 20 and replaces the adapter contents
     * wholesale with setList, rather than appending.
     */
    public void loadCallList() {

        AresSubscriber<List<FindCallBean>>callListSubscriber= new AresSubscriber<List<FindCallBean>>() {
            @Override
            protected void onSuccess(List<FindCallBean> findCallBeans) {
                adapter.setList(findCallBeans);
            }
        };
        BizLayer.getInstance().getSayuModule().findCallList(callType,mCurrentPage, 20,callListSubscriber);
    }


    private void bindAdapterListeners() {

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.addChildClickViewIds(R.id.chat_tv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

    }

    /**
     * Repeated taps inside the guard window are dropped. The same source label is passed to both
     * the tracking call and the profile page.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        FindCallBean findCallBean = this.adapter.getItem(position);
        AnalyticsTracker.getInstance().trackUserClick(findCallBean.getUid(), findCallBean.getNickName(), "通话结束");
        UserProfileNavigator.openUserProfile(findCallBean.getUid(), "通话结束");
    }

    /**
     * The adapter parameter shadows the field, so the item is read through this.adapter.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        FindCallBean findCallBean = this.adapter.getItem(position);
        if (view.getId() == R.id.chat_tv) {
            // Tapping chat on your own entry does nothing. The check compares the item uid with
            // the session user's uid as a string.
            if (findCallBean.getUid().equals(com.eltalin.base.UserSession.getInstance().getUserInfo().getUid().toString())) {
                return;
            }

            // This reads each item's own callType, not the activity's: 1 starts a video call, 2 a
            // voice call and 3 opens a text chat; other values do nothing.
            if (findCallBean.getCallType() == 1) {
                ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity,
                        findCallBean.getUid(),  9);
            } else if (findCallBean.getCallType() == 2) {
                ARouter.getInstance().navigation(ICallService.class).callVoice(mActivity,
                        findCallBean.getUid(),  9);
            }else if(findCallBean.getCallType()==3) {
                ChatNavigator.startConversation(findCallBean.getUid(), findCallBean.getNickName());
            }
        }
    }

    /**
     * Fills the same detail fields as showCallEndInfo, but leaves the avatar, name and follow
     * state alone.
     */
    private void showGoddessDetail(GoddessBean goddessBean) {
        this.goddessBean = goddessBean;
        loadingLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);

        timeText.setText(goddessBean.getDuration());
        priceText.setText(goddessBean.getExpend());
        updateCardConsumption(goddessBean);
        intimateText.setText("+" + goddessBean.getIntimate());
        updateHangUpReason(goddessBean.getHangUpReason(), goddessBean.getReasonStr());
    }


    private TextView evaluateReasonText;
    private TextView cardConsumptionTitle;
    private TextView cardConsumptionValue;
    private Space cardConsumptionSpace;

    /**
     * Title and value are hidden together when the card string is null or empty. Otherwise both
     * are shown and the value is set to that string.
     */
    private void updateCardConsumption(GoddessBean goddessBean) {
        if (TextUtils.isEmpty(goddessBean.getUseCardStr())) {
            cardConsumptionTitle.setVisibility(View.GONE);
            cardConsumptionValue.setVisibility(View.GONE);
        } else {
            cardConsumptionTitle.setVisibility(View.VISIBLE);
            cardConsumptionValue.setVisibility(View.VISIBLE);
            cardConsumptionValue.setText(goddessBean.getUseCardStr());
        }
    }

    /**
     * type is 1, 2 or 3 from the good, normal and sad rows. This uses ClickGuard, a separate guard
     * from the FastClickGuard on the list items.
     */
    private void submitEvaluate(int type, String chanllengeName) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        BizLayer.getInstance().getSayuModule().evaluateCall(type, chanllengeName, new AresSubscriber<HttpResponse<Object>>() {
            @Override
            protected void onSuccess(HttpResponse<Object> objectHttpResponse) {
                // Scores 1 and 3 swap the rating rows for a result label and icon, then load
                // reason tags for that score. For example, a sad tap sends type 3, the label shows
                // the unsatisfied text, and the reason list is then requested with type 3.
                if(3==type||1==type) {
                    //选择满意 或者 不满意  先隐藏其他题目，显示标签
                    evaluateLayout.setVisibility(View.GONE);

                    selectResultText.setVisibility(View.VISIBLE);
                    selectResultImage.setVisibility(View.VISIBLE);
                    aroundSpace.setVisibility(View.VISIBLE);
                    if (1==type){
                        selectResultText.setText("满意");
                        selectResultImage.setImageResource(R.mipmap.icon_evalaute_good);
                        evaluateReasonText.setText("导致您选择满意的主要原因：");
                    }else {
                        selectResultText.setText("不满意");
                        selectResultImage.setImageResource(R.mipmap.icon_evalaute_bad);
                        evaluateReasonText.setText("导致您选择不满意的主要原因：");
                    }


                    //然后显示理由列表和评价框
                    selectReasonLayout.setVisibility(View.VISIBLE);
                    //先加载列表
                    loadEvaluateReasons(type,chanllengeName);

                }else {
                    // Score 2 has no reason stage; the rating rows are hidden and evaluateText is
                    // shown in their place.
                    evaluateLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * status 1 follows and 0 unfollows. The button text and selected state change only after the
     * server reports success.
     */
    private void followUser(String uid, int status) {
        FollowUserStatusRequest followUserStatusRequest = new FollowUserStatusRequest();
        List<String> uidRels = new ArrayList<>();
        uidRels.add(uid);
        followUserStatusRequest.setUidRels(uidRels);
        followUserStatusRequest.setStatus(status);
        BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(followUserStatusRequest, new AresSubscriber<HttpResponse<Object>>() {
            @Override
            protected void onSuccess(HttpResponse<Object> objectHttpResponse) {
                followButton.setText(status == 1 ? "已关注" : "关注");
                followButton.setSelected(status == 1);
            }
        });
    }

    /**
     * The follow branch acts only while the button is unselected and receiveUid is known, so the
     * status it sends is always 1.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_follow) {
            if(followButton.isSelected()){
            }else {
                if (null != receiveUid) {
                    followUser(receiveUid, followButton.isSelected() ? 0 : 1);
                }

            }

        } else if (viewId == R.id.tv_again) {
            callAgain();

        } else if (viewId == R.id.rl_good) {
            // Rows map to scores: good sends 1, normal 2 and sad 3, each keyed by channelName.
            submitEvaluate(1, channelName);

        } else if (viewId == R.id.rl_normal) {
            submitEvaluate(2, channelName);
        } else if (viewId == R.id.rl_sad) {
            submitEvaluate(3, channelName);
        }else if (viewId == R.id.img_close) {
            finish();
        }
    }

    /**
     * Posts the chosen tag's text for this channel. On success it keeps the reason panel visible,
     * hides evaluateText and shows a thank-you toast.
     */
    private void postEvaluateReason(int type, String chanllengeName, String evaluateText) {
        BizLayer.getInstance().getCallModule().postEvaluateReason(chanllengeName,
                evaluateText,
                new AresSubscriber<HttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(HttpResponse<Object> objectHttpResponse) {
                        selectReasonLayout.setVisibility(View.VISIBLE);
                        // The parameter evaluateText shadows the TextView field, so the field is
                        // reached through the outer instance.
                        CallEvaluateActivity.this.evaluateText.setVisibility(View.GONE);
                        ToastUtils.show("感谢您的评价！");
                    }
                });
    }


    /**
     * Casts every child to TUITextView, which holds because loadEvaluateReasons adds only views
     * inflated from the reason item layout.
     */
    private void clearReasonSelection() {
        int count=reasonFlowLayout.getChildCount();
        for(int i=0;i<count;i++){
            ((TUITextView)reasonFlowLayout.getChildAt(i)).setSelected(false);
        }
    }

    /**
     * Reasons are fetched per channel and per score, so the satisfied and unsatisfied lists can
     * differ.
     */
    private void loadEvaluateReasons(int type,String chanllengeName) {
        BizLayer.getInstance().getCallModule().getEvaluateReason(chanllengeName,
                type, new AresSubscriber<List<EvaluateReason>>() {
                    @Override
                    protected void onSuccess(List<EvaluateReason> list) {
                        // Existing tags are cleared first, so a second load replaces the list
                        // instead of adding duplicates.
                        reasonFlowLayout.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            EvaluateReason reason = list.get(i);
                            TUITextView childView = (TUITextView)LayoutInflater.from(mActivity)
                                    .inflate(R.layout.item_evaluate_reason,
                                    reasonFlowLayout, false);
                            childView.setText(reason.getText());
                            // submitted is set before the post is sent, so a second tap while the
                            // request is still pending already gets the repeat-rating toast. The
                            // tap also clears other tags and the other-reason option, drops input
                            // focus and hides the keyboard before marking this tag.
                            childView.setOnClickListener(v -> {
                                if(!submitted){
                                    selectReasonLayout.setVisibility(View.VISIBLE);
                                    evaluateText.setVisibility(View.GONE);
                                    submitted=true;
                                    //选择文字件时清除所有选择
                                    clearReasonSelection();
                                    otherReasonText.setSelected(false);
                                    reasonInput.clearFocus();
                                    //选择理由关闭键盘
                                    KeyboardUtils.hideKeyboard(reasonInput);

                                    childView.setSelected(true);


                                    postEvaluateReason(type, chanllengeName, childView.getText().toString());
                                }else {
                                    ToastUtils.show("请勿重复评价！");
                                }
                            });
                            reasonFlowLayout.addView(childView);
                        }

                        // Only the unsatisfied score wires the other-reason option: tapping it
                        // clears the tag selection, marks itself, focuses the input and opens the
                        // keyboard. For the satisfied score the whole other-reason area is hidden.
                        if(3==type){
                            otherReasonText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearReasonSelection();
                                    otherReasonText.setSelected(true);
                                    reasonInput.requestFocus();
                                    KeyboardUtils.showKeyboard(reasonInput);

                                }
                            });
                        }else {
                            otherReasonLayout.setVisibility(View.GONE);
                        }



                    }


                });
    }

    /**
     * Ends the screen as soon as an EvaluateFinish event arrives on the bus.
     */
    private void onEvaluateFinish(EvaluateFinish evaluateFinish) {
        finish();
    }


    /**
     * goddessBean is replaced by getCallData first, so the detail check below comes down to
     * whether the response carried call data. When it is null, the loading layout stays visible.
     */
    private void showCallEndInfo(CallEndInfoBean callEndInfoBean) {
        this.goddessBean = callEndInfoBean.getCallData();
        this.receiveUid = callEndInfoBean.getReceiveUid();

        ImageLoader.loadImage(this, callEndInfoBean.getAvatar(), headerImage);
        nameText.setText(callEndInfoBean.getNickName());
        followButton.setSelected(callEndInfoBean.isFocus());
        followButton.setText(callEndInfoBean.isFocus() ? "已关注" : "关注");
        // The recommended-user area is shown only when isRecharge is true.
        userContainer.setVisibility(callEndInfoBean.isRecharge() ? View.VISIBLE : View.GONE);

        if (null != callEndInfoBean.getCallData() || null != goddessBean) {
            loadingLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            if (null != goddessBean) {
                timeText.setText(goddessBean.getDuration());
                priceText.setText(goddessBean.getExpend());
                updateCardConsumption(goddessBean);
                intimateText.setText("+" + goddessBean.getIntimate());
                updateHangUpReason(goddessBean.getHangUpReason(), goddessBean.getReasonStr());
            } else {
                timeText.setText(callEndInfoBean.getCallData().getDuration());
                priceText.setText(callEndInfoBean.getCallData().getExpend());
                updateCardConsumption(callEndInfoBean.getCallData());
                intimateText.setText("+" + callEndInfoBean.getCallData().getIntimate());
                updateHangUpReason(callEndInfoBean.getCallData().getHangUpReason(),
                        callEndInfoBean.getCallData().getReasonStr());
            }
        }
    }


    /**
     * hangUpReason is a string code. A null or empty code resets the main text to empty in the
     * dark color. Code 1 hides the secondary line. Code 2 shows reason in the same warning color
     * as the title. Code 3 appends a tappable recharge link after reason. Any other code leaves
     * both views as they were.
     */
    private void updateHangUpReason(String hangUpReason, String reason) {
        if (!TextUtils.isEmpty(hangUpReason)) {
            switch (hangUpReason) {

                case "1":
                    endReasonText.setTextColor(Color.parseColor("#262628"));
                    endReasonText.setText("正常挂断");
                    partialReasonText.setVisibility(View.GONE);
                    break;
                case "2":
                    endReasonText.setTextColor(Color.parseColor("#FF6550"));
                    endReasonText.setText("涉嫌违规");
                    partialReasonText.setVisibility(View.VISIBLE);
                    partialReasonText.setTextColor(Color.parseColor("#FF6550"));
                    partialReasonText.setText(reason);
                    break;
                case "3":
                    endReasonText.setTextColor(Color.parseColor("#FF6550"));
                    endReasonText.setText("余额不足");
                    partialReasonText.setTextColor(Color.parseColor("#6D7278"));

                    // Tapping the link posts UmoneyNotEnoughEvent(0) on RxBus; the draw override
                    // recolors the link and turns off its underline.
                    ClickableSpan clickableSpan = new ClickableSpan() {

                        @Override
                        public void onClick(@NonNull View widget) {
                            RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#2FC2FF"));
                            ds.setUnderlineText(false);//去掉下划线
                        }
                    };

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(reason);


                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the click span on the appended link text
                    // only, leaving the reason text before it plain.
                    spannableStringBuilder.append(" 去充值>", clickableSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    partialReasonText.setText(spannableStringBuilder);
                    // 当点击的时候
                    partialReasonText.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                default:
                    break;
            }
        } else {
            endReasonText.setTextColor(Color.parseColor("#262628"));
            endReasonText.setText("");
        }
    }

    /**
     * Uses the activity's callType: 1 starts a video call and any other value a voice call, both
     * to receiveUid.
     */
    private void callAgain() {
        if (callType == 1) {
            ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity, receiveUid, 9);
        } else {
            ARouter.getInstance().navigation(ICallService.class).callVoice(mActivity, receiveUid, 9);
        }
    }
}
