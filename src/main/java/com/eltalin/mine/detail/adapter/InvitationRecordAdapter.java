/*
 * Binds each InvitationRecordBean into a row with its title, apply time, nickname, uid and avatar,
 * then decides which action views to show from the adapter's actionType and the record's status.
 * For received invitations still waiting for a reply, two buttons open confirm dialogs that send
 * accept (1) or reject (0) to the bind, unbind or repeat-bind handler that matches the status. For
 * expired records, the single status view first fetches a repeat-bind price and then applies. The
 * small set* helpers write text and color to one view and either apply or clear the gradient
 * background, so every state overrides styling left on a recycled row.
 */
package com.eltalin.mine.detail.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.InvitationRecordBean;
import com.eltalin.base.network.entity.user.RepeatBindPriceBean;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import helper.DialogHelper;

import com.chad.library.adapter.base.module.LoadMoreModule;

import navigation.UserProfileNavigator;

/**
 * actionType is fixed at construction, so one adapter instance renders one list kind, while status
 * varies per row.
 */
public class InvitationRecordAdapter extends BaseQuickAdapter<InvitationRecordBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * actionType
     * 0:发出的亲密关系邀请
     * 1:收到的亲密关系邀请
     * 2:到期邀请
     */
    private final int actionType;

    /**
     * actionType is not range-checked: a value other than 0, 1 or 2 matches no switch case, and
     * the three action views keep their layout or recycled visibility.
     */
    public InvitationRecordAdapter(int actionType) {
        super(R.layout.item_invitation_record);
        this.actionType = actionType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final InvitationRecordBean bean) {
        // 设置邀请描述
        holder.setText(R.id.tv_desc, bean.getTitle());

        // 设置申请时间
        holder.setText(R.id.tv_time, bean.getApplyTime());

        // 设置姓名
        holder.setText(R.id.tv_nickname, bean.getNickName());

        // 设置用户ID
        holder.setText(R.id.tv_id, bean.getUid() + "");

        // 设置头像
        ImageLoader.loadImage(getContext(), bean.getAvatar(), holder.getView(R.id.riv_img));

        // 头像点击
        holder.getView(R.id.riv_img).setOnClickListener(view -> {
            // copyUid converts the uid to a String and opens that user's profile through
            // UserProfileNavigator.
            copyUid(bean, view);
        });

        // 按钮
        TUITextView tvActionLeft = holder.getView(R.id.tv_action_1);
        // Listeners are cleared on every bind because BaseQuickAdapter reuses view holders.
        // Without this, a row that shows no buttons, or one with another status, could keep the
        // click handler of the record bound there before.
        tvActionLeft.setOnClickListener(null);
        TUITextView tvActionRight = holder.getView(R.id.tv_action_2);
        tvActionRight.setOnClickListener(null);
        TUITextView tvActionStatus = holder.getView(R.id.tv_action_state);

        // 0:待确认绑定，1:绑定超时，2:绑定被拒绝，3:绑定成功
        // 4:待确认解绑，5:解绑超时，6:解绑被拒绝，7:解绑成功
        // 9:待确认复绑，10:复绑超时，11:复绑被拒绝，12:已恢复
        int status = bean.getStatus();
        // The status view is clickable only for actionType 2. Clearing it here stops a recycled
        // renew listener from firing requestRepeatBindPrice on a sent or received row.
        tvActionStatus.setOnClickListener(null);
        switch (actionType) {
            // Sent invitations never get buttons; each status maps to a read-only label. For
            // example, status 5 gets the gray timeout text and status 12 gets the restored label.
            case 0: //发出的邀请
                tvActionLeft.setVisibility(View.GONE);
                tvActionRight.setVisibility(View.GONE);
                tvActionStatus.setVisibility(View.VISIBLE);
                // Statuses form parallel groups for bind (0-3), unbind (4-7) and repeat bind
                // (9-12), so each check tests the same step across all three flows.
                if (status == 0 || status == 4 || status == 9) { //待响应、待确认解绑、待确认复绑
                    setWaitingReplyState(tvActionStatus);
                } else if (status == 1 || status == 5 || status == 10) { //绑定已超时、解绑已超时、复绑已超时
                    setGrayStatus(tvActionStatus, "超时未回应");
                } else if (status == 2 || status == 6 || status == 11) { //拒绝绑定、拒绝解绑、拒绝复绑
                    setRejectedText(tvActionStatus, "被拒绝");
                } else if (status == 3 || status == 7 || status == 12) { //绑定成功、解绑成功、已恢复
                    // Only the success group is split, because its label differs per flow, while
                    // pending, timeout and rejected rows share one text each.
                    if (status == 3) { //绑定成功
                        setBoundState(tvActionStatus);
                    } else if (status == 7) { //解绑成功
                        setUnbindSuccessState(tvActionStatus);
                    } else { //已恢复
                        setRestoredState(tvActionStatus);
                    }
                }
                break;

            case 1: //收到的邀请
                // Only pending statuses of a received invitation are actionable: both buttons are
                // shown and the status view is hidden.
                if (status == 0 || status == 4 || status == 9) { //待确认绑定、待确认解绑、待确认复绑
                    //按钮显示
                    tvActionLeft.setVisibility(View.VISIBLE);
                    tvActionRight.setVisibility(View.VISIBLE);
                    tvActionStatus.setVisibility(View.GONE);
                    //设置按钮样式
                    setAcceptState(tvActionLeft);
                    setRejectState(tvActionRight);
                    //设置按钮事件
                    if (status == 0) { //绑定
                        tvActionLeft.setOnClickListener(v -> showAcceptDialog(bean, v));
                        tvActionRight.setOnClickListener(v -> showRejectDialog(bean, v));
                    } else if (status == 4) { //解绑
                        tvActionLeft.setOnClickListener(v -> showAcceptRenewDialog(bean, v));
                        tvActionRight.setOnClickListener(v -> showRejectRenewDialog(bean, v));
                    } else { //复绑
                        tvActionLeft.setOnClickListener(v -> showAcceptRepeatDialog(bean, v));
                        tvActionRight.setOnClickListener(v -> showRejectRepeatDialog(bean, v));
                    }
                } else {
                    // Non-pending received rows reuse the sent-row success labels, but their
                    // timeout and rejection texts differ from the sent case.
                    tvActionLeft.setVisibility(View.GONE);
                    tvActionRight.setVisibility(View.GONE);
                    tvActionStatus.setVisibility(View.VISIBLE);
                    if (status == 1 || status == 5 || status == 10) { //绑定已超时、解绑已超时、复绑已超时
                        setGrayStatus(tvActionStatus, "已超时");
                    } else if (status == 2 || status == 6 || status == 11) { //拒绝绑定、拒绝解绑、拒绝复绑
                        setRejectedText(tvActionStatus, "已拒绝");
                    } else if (status == 3 || status == 7 || status == 12) { //绑定成功、解绑成功、已恢复
                        if (status == 3) { //绑定成功
                            setBoundState(tvActionStatus);
                        } else if (status == 7) { //解绑成功
                            setUnbindSuccessState(tvActionStatus);
                        } else { //已恢复
                            setRestoredState(tvActionStatus);
                        }
                    }
                }
                break;

            // Expired rows ignore status. The status view always becomes the gradient renew button
            // and starts the price request when tapped.
            case 2: //到期邀请
                tvActionLeft.setVisibility(View.GONE);
                tvActionRight.setVisibility(View.GONE);
                tvActionStatus.setVisibility(View.VISIBLE);
                //设置按钮样式和点击事件
                setRenewState(tvActionStatus);
                tvActionStatus.setOnClickListener(v -> requestRepeatBindPrice(bean, v));
                break;
        }
    }

    /**
     * The uid is turned into a String by concatenation before it is handed to openProfile.
     */
    private static void copyUid(InvitationRecordBean bean, View view) {
        UserProfileNavigator.openProfile("" + bean.getUid());
    }

    /**
     * 接受邀请确认Dialog
     */
    private void showAcceptDialog(InvitationRecordBean bean, View view) {
        // The cast assumes the adapter's context is a FragmentActivity; any other context throws
        // ClassCastException here. The request is sent from onCancelClick, and onSureClick has an
        // empty body.
        DialogHelper.showConfirmDialog((FragmentActivity) getContext(), "接受确认", bean.getTitle(), "确定", "我再想想", new DialogHelper.DialogClickListener() {
            @Override
            public void onSureClick() {

            }

            @Override
            public void onCancelClick() {
                // The second argument is the decision: 1 here, while showRejectDialog sends 0 to
                // the same call with the same invitation id.
                BizLayer.getInstance().getAccountModule().handlerBindInvitation(bean.getId(), 1, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        //成功
                        InvitationRecordAdapter.this.getCallback();
                    }
                });
            }
        });
    }

    /**
     * 拒绝邀请确认Dialog
     */
    private void showRejectDialog(InvitationRecordBean bean, View view) {
        // Same dialog shape as showAcceptDialog, with reject wording in the title.
        DialogHelper.showConfirmDialog((FragmentActivity) getContext(), "拒绝确认", bean.getTitle(), "确定", "我再想想", new DialogHelper.DialogClickListener() {
            @Override
            public void onSureClick() {

            }

            @Override
            public void onCancelClick() {
                BizLayer.getInstance().getAccountModule().handlerBindInvitation(bean.getId(), 0, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        //成功
                        InvitationRecordAdapter.this.getCallback();
                    }
                });
            }
        });
    }

    /**
     * 接受解绑确认Dialog
     */
    private void showAcceptRenewDialog(InvitationRecordBean bean, View view) {
        // Answers a pending unbind (status 4) by sending 1 to handlerUnbindInvitation for this
        // record's id.
        DialogHelper.showConfirmDialog((FragmentActivity) getContext(), "接受确认", bean.getTitle(), "确定", "我再想想", new DialogHelper.DialogClickListener() {
            @Override
            public void onSureClick() {
            }

            @Override
            public void onCancelClick() {
                BizLayer.getInstance().getAccountModule().handlerUnbindInvitation(bean.getId(), 1, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        //成功
                        InvitationRecordAdapter.this.getCallback();
                    }
                });
            }
        });
    }

    /**
     * 拒绝解绑确认Dialog
     */
    private void showRejectRenewDialog(InvitationRecordBean bean, View view) {
        // Rejects a pending unbind by sending 0 to handlerUnbindInvitation.
        DialogHelper.showConfirmDialog((FragmentActivity) getContext(), "拒绝确认", bean.getTitle(), "确定", "我再想想", new DialogHelper.DialogClickListener() {
            @Override
            public void onSureClick() {
            }

            @Override
            public void onCancelClick() {
                BizLayer.getInstance().getAccountModule().handlerUnbindInvitation(bean.getId(), 0, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        //成功
                        InvitationRecordAdapter.this.getCallback();
                    }
                });
            }
        });
    }

    /**
     * 接受复绑确认Dialog
     */
    private void showAcceptRepeatDialog(InvitationRecordBean bean, View view) {
        // Accepts a pending repeat bind (status 9) by sending 1 to handlerRepeatBindInvitation.
        DialogHelper.showConfirmDialog((FragmentActivity) getContext(), "接受确认", bean.getTitle(), "确定", "我再想想", new DialogHelper.DialogClickListener() {
            @Override
            public void onSureClick() {
            }

            @Override
            public void onCancelClick() {
                BizLayer.getInstance().getAccountModule().handlerRepeatBindInvitation(bean.getId(), 1, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        //成功
                        InvitationRecordAdapter.this.getCallback();
                    }
                });
            }
        });
    }

    /**
     * 拒绝复绑确认Dialog
     */
    private void showRejectRepeatDialog(InvitationRecordBean bean, View view) {
        // Rejects a pending repeat bind by sending 0 to handlerRepeatBindInvitation.
        DialogHelper.showConfirmDialog((FragmentActivity) getContext(), "拒绝确认", bean.getTitle(), "确定", "我再想想", new DialogHelper.DialogClickListener() {
            @Override
            public void onSureClick() {
            }

            @Override
            public void onCancelClick() {
                BizLayer.getInstance().getAccountModule().handlerRepeatBindInvitation(bean.getId(), 0, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        //成功
                        InvitationRecordAdapter.this.getCallback();
                    }
                });
            }
        });
    }

    /**
     * 请求复绑价格，再续前缘价格
     */
    private void requestRepeatBindPrice(InvitationRecordBean bean, View view) {
        // Two requests run in sequence. The price fetch must succeed before any dialog appears,
        // and its desc becomes the dialog body. applyRepeatBindInvitation then runs with the same
        // record id and takes no price argument.
        BizLayer.getInstance().getAccountModule().getRepeatBindPrice(bean.getId(), new AresSubscriber<RepeatBindPriceBean>() {
            @Override
            protected void onSuccess(RepeatBindPriceBean repeatBindPriceBean) {
                // The context is reached through InvitationRecordAdapter.this from inside the
                // subscriber. Even if the row has been rebound by the time the price arrives, bean
                // is the record captured when the view was tapped.
                DialogHelper.showConfirmDialog((FragmentActivity) InvitationRecordAdapter.this.getContext(), "再续前缘", repeatBindPriceBean.getDesc(), "继续恢复", "我再想想", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onSureClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        BizLayer.getInstance().getAccountModule().applyRepeatBindInvitation(bean.getId(), new AresSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object o) {
                                //成功
                                InvitationRecordAdapter.this.getCallback();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The pending label for sent rows shares its color with setGrayStatus and clears any gradient.
     */
    private void setWaitingReplyState(TUITextView tvActionStatus) {
        tvActionStatus.setText("等待回信");
        tvActionStatus.setTextColor(Color.parseColor("#6D7278"));
        resetButtonStyle(tvActionStatus);
    }

    /**
     * The accept button uses the gradient with white text, while setRejectState keeps a plain
     * background with colored text.
     */
    private void setAcceptState(TUITextView tvActionLeft1) {
        tvActionLeft1.setText("接受");
        tvActionLeft1.setTextColor(Color.parseColor("#FFFFFF"));
        applyGradientStyle(tvActionLeft1);
    }

    private void setGrayStatus(TUITextView tvActionStatus, String text) {
        tvActionStatus.setText(text);
        tvActionStatus.setTextColor(Color.parseColor("#6D7278"));
        resetButtonStyle(tvActionStatus);
    }

    /**
     * setBoundState, setRestoredState and setUnbindSuccessState use one shared color and differ
     * only in text.
     */
    private void setBoundState(TUITextView tvActionStatus) {
        tvActionStatus.setText("绑定成功");
        tvActionStatus.setTextColor(Color.parseColor("#11CA81"));
        resetButtonStyle(tvActionStatus);
    }

    /**
     * This is the only status-view state besides accept that applies the gradient, so it must be
     * paired with resetButtonStyle in every other state.
     */
    private void setRenewState(TUITextView tvActionStatus) {
        tvActionStatus.setText("再续前缘");
        tvActionStatus.setTextColor(Color.parseColor("#FFFFFF"));
        applyGradientStyle(tvActionStatus);
    }

    private void setRestoredState(TUITextView tvActionStatus) {
        tvActionStatus.setText("已恢复");
        tvActionStatus.setTextColor(Color.parseColor("#11CA81"));
        resetButtonStyle(tvActionStatus);
    }

    private void setUnbindSuccessState(TUITextView tvActionStatus) {
        tvActionStatus.setText("解绑成功");
        tvActionStatus.setTextColor(Color.parseColor("#11CA81"));
        resetButtonStyle(tvActionStatus);
    }

    /**
     * Used for both sent and received rejections with the caller's text; setRejectState reuses
     * this color on the reject button.
     */
    private void setRejectedText(TUITextView tvActionStatus, String text) {
        tvActionStatus.setText(text);
        tvActionStatus.setTextColor(Color.parseColor("#FF6550"));
        resetButtonStyle(tvActionStatus);
    }

    private void setRejectState(TUITextView tvActionRight1) {
        tvActionRight1.setText("拒绝");
        tvActionRight1.setTextColor(Color.parseColor("#FF6550"));
        resetButtonStyle(tvActionRight1);
    }

    /**
     * Sets a left-to-right gradient between two fixed colors and passes -2 as the solid color.
     * resetButtonStyle passes -2 to both gradient ends and -1 as the solid color, so the two
     * helpers switch a recycled view between the two looks.
     */
    private static void applyGradientStyle(TUITextView tvTextView) {
        tvTextView.getUiHelper().setGradientStartColor(Color.parseColor("#00D4FF")).setGradientEndColor(Color.parseColor("#E26AFF")).setGradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT).setSolidColor(-2).apply();
    }

    /**
     * Called by every plain state, so a view that last showed the accept or renew gradient loses
     * it when rebound.
     */
    private static void resetButtonStyle(TUITextView tvTextView) {
        tvTextView.getUiHelper().setGradientStartColor(-2).setGradientEndColor(-2).setSolidColor(-1).apply();
    }

    private InvitationCallback getCallback() {
        // 当前没有注册回调
        return null;
    }

    public interface InvitationCallback {
    }
}
