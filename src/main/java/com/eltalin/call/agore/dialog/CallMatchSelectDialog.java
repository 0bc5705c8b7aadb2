/*
 * Bottom sheet where the user picks match style tiers and, for some user types, a camera on/off
 * choice before a call match starts. bindView reads the JGInfo tiers, the balance and a type from
 * the arguments. It preselects every tier the balance can afford, wires toggles that refuse
 * unaffordable tiers, and keeps the start button enabled only while some tier is selected.
 * Pressing start joins the selected tier ids with commas and passes them, with the camera flag, to
 * the listener from setOnActionListener. The camera choice persists across dialogs in
 * PreferenceStore under lastCameraState.
 */
package com.eltalin.call.agore.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.call.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.call.CallMatchEntity;
import com.eltalin.call.view.CallMatchSelectItemView;

import navigation.RechargeNavigator;

import util.PreferenceStore;
import util.ToastUtils;

/**
 * 匹配风格选择
 */
public class CallMatchSelectDialog extends BottomBaseDialogFragment {
    private static final String KEY_JG_INFO = "jg_info";
    private OnActionListener onActionListener;
    private CallMatchSelectItemView itemSelect1;
    private CallMatchSelectItemView itemSelect2;
    private CallMatchSelectItemView itemSelect3;
    private TextView tvStartMatch;
    private CallMatchEntity.JGInfo jgInfo;

    private TextView tvTitle, tvSubTitle, tvUBiAccount, tvRecharge, tvCameraState;
    private ImageView ivCameraState;
    /**
     * This is overwritten on start when type is not 1, so for type 1, which has no camera switch,
     * the listener always receives true.
     */
    private boolean isOpenCamera = true;
    private LinearLayout llSwitchCamera;
    private int type;

    /**
     * Arguments travel in a Bundle so they survive fragment recreation, and bindView reads them
     * back under the same keys.
     */
    public static CallMatchSelectDialog newInstance(CallMatchEntity.JGInfo jgInfo, int type) {
        CallMatchSelectDialog dialog = new CallMatchSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_JG_INFO, jgInfo);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * With tiers 1 and 3 selected and ids 4 and 7, the builder holds "4,7,", and the trailing
     * comma is dropped to give "4,7". With nothing selected it shows a toast and skips the
     * listener, and with no listener it does nothing.
     */
    private void startMatch() {
        if (onActionListener != null) {
            StringBuilder builder = new StringBuilder();
            if (itemSelect1.isSelected()) {
                builder.append(itemSelect1.getItemId())
                        .append(",");
            }

            if (itemSelect2.isSelected()) {
                builder.append(itemSelect2.getItemId())
                        .append(",");
            }

            if (itemSelect3.isSelected()) {
                builder.append(itemSelect3.getItemId())
                        .append(",");
            }
            if (builder.length() <= 0) {
                ToastUtils.show("请选择匹配风格");
                return;
            }
            onActionListener.onMatch(builder.substring(0, builder.length() - 1), isOpenCamera);
        }
    }

    /**
     * Runs after every tier toggle and once after the initial preselection, so the button tracks
     * the three items.
     */
    private void updateMatchEnable() {
        tvStartMatch.setEnabled(itemSelect1.isSelected()
                || itemSelect2.isSelected()
                || itemSelect3.isSelected());
    }

    @Override
    public void bindView(View v) {
        if (getArguments() != null) {
            jgInfo = (CallMatchEntity.JGInfo) getArguments().getSerializable(KEY_JG_INFO);
            type = getArguments().getInt("type");
        }
        tvTitle = v.findViewById(R.id.tv_title);
        tvSubTitle = v.findViewById(R.id.tv_sub_title);

        itemSelect1 = v.findViewById(R.id.item_select_1);
        itemSelect2 = v.findViewById(R.id.item_select_2);
        itemSelect3 = v.findViewById(R.id.item_select_3);
        tvStartMatch = v.findViewById(R.id.tv_start_match);
        ivCameraState = v.findViewById(R.id.iv_camera_state);
        // A selected camera image means camera off, the inverse of the stored flag. When nothing
        // is stored, the default is the inverse of the image's selected state from the inflated
        // layout.
        boolean lastCameraState = PreferenceStore.getInstance().getBoolean("lastCameraState", !ivCameraState.isSelected());
        ivCameraState.setSelected(!lastCameraState);
        tvCameraState = v.findViewById(R.id.tv_camera_state);
        if (lastCameraState) tvCameraState.setText("摄像头开启");
        else tvCameraState.setText("摄像头关闭");
        llSwitchCamera = v.findViewById(R.id.ll_switch_camera);
        // Type 1 never offers the camera switch. Other types show it only when the user type is 1,
        // and each tap flips the image, relabels it and stores the new on-state at once.
        if (type == 1) {
            llSwitchCamera.setVisibility(View.GONE);
        } else {
            if (UserSession.getUserType() == 1) {
                llSwitchCamera.setVisibility(View.VISIBLE);
                llSwitchCamera.setOnClickListener(view -> {
                    ivCameraState.setSelected(!ivCameraState.isSelected());
                    if (!ivCameraState.isSelected()) {
                        tvCameraState.setText("摄像头开启");
                    } else {
                        tvCameraState.setText("摄像头关闭");
                    }
                    PreferenceStore.getInstance().putBoolean("lastCameraState", !ivCameraState.isSelected());
                });
            } else
                llSwitchCamera.setVisibility(View.GONE);
        }


        tvUBiAccount = v.findViewById(R.id.tv_u_bi_account);
        tvRecharge = v.findViewById(R.id.tv_recharge);

        // A parse failure on the balance or a tier minimum, or a failed tier list read, lands in
        // the catch with a data-error toast. Listeners wired before the failure stay attached, and
        // the start button is wired only if every tier the server sent loads.
        try {
            if (jgInfo != null) {
                tvTitle.setText(jgInfo.getTitle());
                tvSubTitle.setText(jgInfo.getDescri());
                String balance = jgInfo.getBalance();
                tvUBiAccount.setText(balance);
                // U币余额
                float ubiBalance = Float.parseFloat(balance);
                // 档位最低
                float firstMinJg = Float.parseFloat(jgInfo.getJgList().get(0).getMinjg());
                // A tier starts selected whenever the balance reaches its minimum. For example,
                // balance 50 with minimums 10, 30 and 80 preselects the first two.
                itemSelect1.setSelected(ubiBalance >= firstMinJg);
                itemSelect1.setData(jgInfo.getJgList().get(0));
                // Deselecting always works, but selecting shows a toast when the balance is below
                // the minimum. Both values are captured when the dialog binds, so a recharge made
                // while it is open changes nothing.
                itemSelect1.setOnClickListener(view -> {
                    if (!itemSelect1.isSelected()) {
                        if (ubiBalance >= firstMinJg) { //余额 >= 最低档位
                            itemSelect1.setSelected(!itemSelect1.isSelected());
                        } else {
                            ToastUtils.show("U币不足，无法匹配该档位");
                        }
                    } else {
                        itemSelect1.setSelected(!itemSelect1.isSelected());
                    }
                    updateMatchEnable();
                });
                if (jgInfo.getJgList().size() > 1) {
                    float secondMinJg = Float.parseFloat(jgInfo.getJgList().get(1).getMinjg());
                    itemSelect2.setSelected(ubiBalance >= secondMinJg);
                    itemSelect2.setData(jgInfo.getJgList().get(1));
                    itemSelect2.setOnClickListener(view -> {
                        if (!itemSelect2.isSelected()) {
                            if (ubiBalance >= secondMinJg) { //余额 >= 最低档位
                                itemSelect2.setSelected(!itemSelect2.isSelected());
                            } else {
                                ToastUtils.show("U币不足，无法匹配该档位");
                            }
                        } else {
                            itemSelect2.setSelected(!itemSelect2.isSelected());
                        }
                        updateMatchEnable();
                    });
                }

                if (jgInfo.getJgList().size() > 2) {
                    float lastJg = Float.parseFloat(jgInfo.getJgList().get(2).getMinjg());
                    itemSelect3.setSelected(ubiBalance >= lastJg);
                    itemSelect3.setData(jgInfo.getJgList().get(2));
                    itemSelect3.setOnClickListener(view -> { //余额 >= 最低档位
                        if (!itemSelect3.isSelected()) {
                            if (ubiBalance >= lastJg) {
                                itemSelect3.setSelected(!itemSelect3.isSelected());
                            } else {
                                ToastUtils.show("U币不足，无法匹配该档位");
                            }
                        } else {
                            itemSelect3.setSelected(!itemSelect3.isSelected());
                        }
                        updateMatchEnable();
                    });
                }

                updateMatchEnable();
                tvStartMatch.setOnClickListener(view -> {
                    // For types other than 1 the camera flag is read from the switch at the moment
                    // start is pressed, and a selected image means off.
                    if (type != 1) isOpenCamera = !ivCameraState.isSelected();
                    startMatch();
                });
                tvRecharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the recharge screen with argument 0 and does not dismiss this
                        // dialog.
                        RechargeNavigator.openRecharge(0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("匹配数据异常，无法开始匹配");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_call_match_select;
    }

    public interface OnActionListener {
        /**
         * styleIds is the comma-joined list of selected tier ids and is never empty when this is
         * called.
         */
        void onMatch(String styleIds, boolean openCam);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

}
