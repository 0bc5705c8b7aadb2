/*
 * Displays one flow record as label/value rows and lets the user delete it. start opens this
 * activity for a result with the record serialized into the intent. installViews reads the record,
 * sets the title bar's delete button and fills the list. After a confirmed deletion succeeds, it
 * returns the record id and asset type with RESULT_OK, which is what WalletDetailActivity's
 * onActivityResult reads.
 */
package com.eltalin.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.wallet.WalletDetialList;
import com.eltalin.mine.R;
import com.eltalin.mine.wallet.adapter.WalletDetailInfoAdapter;

import helper.DialogHelper;

import model.WalletDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailInfoActivity extends BaseActivity {
    private WalletDetailInfoAdapter adapter;
    private List<WalletDetailInfo> items;
    private WalletDetialList detail;
    /**
     * Read from the "intent_id" extra, which start fills with its id argument, and sent to both
     * deleteFlowRecords and the result.
     */
    private int assetsType;

    private void onDeleteClick(View view) {
        DialogHelper.showConfirmDialog(mActivity,mActivity.getString(R.string.dialog_delete_data),
                mActivity.getString(R.string.cancel),
                mActivity.getString(R.string.sure),new DialogHelper.DialogClickListener(){
                    @Override
                    public void onSureClick() {
                        // The server call runs only after the user confirms; cancel does nothing.
                        BizLayer.getInstance().getMineModule().deleteFlowRecords(assetsType,detail.getId(),new AresSubscriber<Object>(){
                            @Override
                            protected void onSuccess(Object data) {
                                // The activity closes only on success, so a failed delete leaves
                                // it open.
                                Intent intent = new Intent();
                                intent.putExtra("intent_id",detail.getId());
                                intent.putExtra("intent_assets_type",assetsType);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });

                    }


                    @Override
                    public void onCancelClick() {

                    }
                });

    }

    public static void start(Activity activity, int id, WalletDetialList detail,int requestCode) {
        Intent intent = new Intent(activity, WalletDetailInfoActivity.class);
        intent.putExtra("intent_id", id);
        intent.putExtra("wallet_detail", detail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_detail_info;
    }

    @Override
    public void installViews() {
        // -1 when the extra is missing.
        assetsType = getIntent().getIntExtra("intent_id", -1);
        detail =  (WalletDetialList) getIntent().getSerializableExtra("wallet_detail");
        mTitleBar.setTitle(R.string.str_detail);
        mTitleBar.setRightDrawable(R.mipmap.icon_delete);
        mTitleBar.setRightBtnListener(this::onDeleteClick);

        items = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.list_rv);
        adapter = new WalletDetailInfoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        initData();
    }

    public void initData() {
        // Without a serialized record nothing is listed.
        if(detail == null){
            return;
        }
        // A type of "income" switches every label to its income wording; any other value, null
        // included, uses the spending wording.
        boolean isIncome = TextUtils.equals(detail.getType(),"income");
        // Day and time are joined by two spaces into one value.
        items.add(new WalletDetailInfo(isIncome?"收入时间":"支出时间",detail.getRecordDay() +"  "+ detail.getRecordTime()));
        items.add(new WalletDetailInfo(isIncome?"收入项目":"支出项目",detail.getItem()));
        items.add(new WalletDetailInfo(isIncome?"消费者":"获得者",detail.getTargetUsername()));
        items.add(new WalletDetailInfo(isIncome?"收入金额":"支出金额",detail.getAmount()));
        // All four rows go to the adapter in a single call.
        adapter.addData(items);
    }
}
