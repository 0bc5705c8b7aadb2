/*
 * Offers a discounted recharge package from a FirstRechargeMessageBean passed as "data", showing a
 * header image, a list of goods, the remaining count and a choice between two payment methods. The
 * pay type starts at 2, the two payment rows switch it, and updatePayType keeps the check marks in
 * step. Submit builds a recharge URL from the chosen type, opens it with the "isFromCallChat"
 * flag, and dismisses. bindView calls initView before reading the arguments, so the view fields
 * exist even when the dialog closes early.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.adapter.DiscountedRechargeGiftPackageAdapter;
import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.GoodsList;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.imageloader.ImageLoader;

import navigation.WebNavigator;

public class DiscountedRechargeGiftPackageDialog extends CenterBaseDialogFragment {

    private View closeView;
    private ImageView topImageView;
    private RecyclerView contentList;
    private TUILinearLayout wechatPayLayout;
    private ImageView wechatCheck;
    private TUILinearLayout alipayLayout;
    private ImageView aliCheck;
    private FrameLayout submitLayout;
    /**
     * Selected payment method, 1 or 2 as noted in updatePayType. bindView sets it to 2 before the
     * user picks anything, so the initial value 1 never shows.
     */
    private int payType = 1;
    private FirstRechargeMessageBean rechargeMessage;
    private TextView snappedUpView;
    private boolean fromCallChat;

    /**
     * A value of 0 hides both check marks. Values other than 0, 1 and 2 leave the marks unchanged.
     */
    private void updatePayType(int payType) {
        //1：微信， 2：支付宝
        if (payType == 0) {
            wechatCheck.setVisibility(View.INVISIBLE);
            aliCheck.setVisibility(View.INVISIBLE);
        } else if (payType == 1) {
            wechatCheck.setVisibility(View.VISIBLE);
            aliCheck.setVisibility(View.INVISIBLE);
        } else if (payType == 2) {
            wechatCheck.setVisibility(View.INVISIBLE);
            aliCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView(View bidView) {
        initView();
        rechargeMessage = (FirstRechargeMessageBean) (getArguments() != null ? getArguments().getSerializable("data") : null);
        fromCallChat = getArguments() != null && getArguments().getBoolean("isFromCallChat", false);
        if (rechargeMessage == null) {
            dismissAllowingStateLoss();
            return;
        }

        payType = 2;
        updatePayType(payType);
        wechatPayLayout.setOnClickListener(v -> {
            payType = 1;
            updatePayType(payType);
        });
        alipayLayout.setOnClickListener(v -> {
            payType = 2;
            updatePayType(payType);
        });

        submitLayout.setOnClickListener(v -> {
            // Pay type 1 sends paytype 6 and any other type sends 7. For example, payType 2 with a
            // typeId of 3 appends "?paytype=7&typeid=3" to the recharge URL.
            String url = rechargeMessage.getRechargeUrl() + "?paytype=" + (payType == 1 ? "6" : "7") + "&typeid=" + rechargeMessage.getTypeId();
            // fromCallChat is passed to the navigator unchanged.
            WebNavigator.openUrl(url, fromCallChat);
            dismissAllowingStateLoss();
        });

        closeView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        ImageLoader.loadImage(getContext(),rechargeMessage.getTitleIcon(),topImageView);


        // A new adapter is built on each bind with the item layout, and its items come straight
        // from the bean's list.
        BaseQuickAdapter<GoodsList, BaseViewHolder> adapter = new DiscountedRechargeGiftPackageAdapter(R.layout.item_discounted_recharge_layout);

        adapter.setList(rechargeMessage.getList());
        contentList.setAdapter(adapter);
        // Puts the bean's remaining count inside a fixed "left today" sentence.
        snappedUpView.setText("今日还剩" + rechargeMessage.getNum() + "份");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_discounted_recharge_gift_package;
    }

    private void initView() {
        topImageView = findViewById(R.id.iv_top_img);
        contentList = findViewById(R.id.rv_content);
        wechatPayLayout = findViewById(R.id.ll_wechat_pay);
        wechatCheck = findViewById(R.id.iv_wechat_check);
        alipayLayout = findViewById(R.id.ll_alipay);
        aliCheck = findViewById(R.id.iv_ali_check);
        submitLayout = findViewById(R.id.fl_submit);
        closeView = findViewById(R.id.iv_close);
        snappedUpView = findViewById(R.id.tv_already_snapped_up);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);


            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // Both dimensions wrap content, so the dialog width follows the layout rather than a
            // fixed dimension.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

}
