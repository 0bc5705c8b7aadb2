/*
 * Shows a bottom sheet in which the current user picks a magic transformation for another room
 * member and casts it. bindView reads the target and room from the arguments, shows a shortened
 * name and the avatar, and fills a three-column grid from a paged request that starts at page 1
 * and grows through the load-more listener. Taps update selectedIndex and each bean's selected
 * flag. The submit button opens a confirmation dialog whose confirm action sends the material at
 * selectedIndex and closes this sheet on success.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.MagicChangeBean;
import com.eltalin.base.network.entity.chatroom.MagicChangeList;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.MagicChangeAdapter;

import java.util.List;

import util.ClickGuard;
import util.ScreenUtils;
import util.ToastUtils;

/**
 * 魔法变身列表弹窗
 */
public class MagicChangeListDialog extends BottomBaseDialogFragment {

    /**
     * Position of the chosen item in the adapter's data; it starts at 0 to match the first item,
     * which page 1 marks as selected.
     */
    private int selectedIndex = 0;
    private MagicChangeAdapter adapter;
    private String roomId;
    private String userId;
    /**
     * Page number sent to the server; loadNextPage increments it before each extra request, so
     * page 1 is only ever the first load.
     */
    private int page = 1;
    /**
     * Requested page size; a response shorter than this is taken as the last page.
     */
    private final int pageSize = 10;

    private int magicType;

    /**
     * Measures display width by giving each character in the range U+4E00 to U+9FA5 two units and
     * every other char one unit, so "ab中" measures 4.
     */
    private int getTextWidth(String text){
        int width = 0;
        for (char elem : text.toCharArray()) {
            if (String.valueOf(elem).matches("[\u4e00-\u9fa5]")){
                width += 2;
            }else{
                width ++;
            }
        }
        return width;
    }

    /**
     * Marks only the tapped bean as selected, redraws every row and stores the position for
     * showConfirmDialog.
     */
    private void selectItem(BaseQuickAdapter adapter, View view, int position) {
        List<MagicChangeBean> magicChangeBeans = adapter.getData();
        for (int i = 0; i < magicChangeBeans.size(); i++) {
            magicChangeBeans.get(i).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
        selectedIndex = position;
    }

    private void loadNextPage() {
        page++;
        loadMagicChangeList();
    }

    /**
     * Requests one page of materials. On page 1 the result replaces the adapter data and its first
     * item is preselected; later pages are appended. Load-more is marked complete on success and
     * failed when a later page fails, which also steps page back; on success a
     * non-null page with fewer than pageSize items (for example 7 of 10) ends paging through
     * loadMoreEnd(true).
     */
    private void loadMagicChangeList() {
        BizLayer.getInstance().getChatRoomModule().getMagicChangeMaterial(page, pageSize, new AresSubscriber<MagicChangeList>() {
            private boolean succeeded;

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                if (!succeeded && page > 1) {
                    page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onSuccess(MagicChangeList magicChangeList) {
                succeeded = true;

                List<MagicChangeBean> list = magicChangeList.getList();
                if (page == 1) {
                    if (list != null && list.size() > 0) {
                        list.get(0).setSelected(true);
                    }
                    adapter.setList(list);
                } else {
                    adapter.addData(list);
                }
                adapter.getLoadMoreModule().loadMoreComplete();

                if (list != null && list.size() < pageSize) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                }
            }
        });
    }

    @Override
    public void bindView(View view) {
        roomId = getArguments().getString("roomId");
        userId = getArguments().getString("userId");
        magicType = getArguments().getInt("magicType");
        String avatar = getArguments().getString("avatar");
        String username = getArguments().getString("username");
        RecyclerView rlMagic = view.findViewById(R.id.rl_magic);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        RoundImageView ivHead = view.findViewById(R.id.iv_head);
        //字数影响布局，超过了字数长度，需要截取
        if (getTextWidth(username) >= 6) {
            username = truncateText(username) + "...";
        }
        tvTip.setText("已选择用户“" + username + "”，请选择下方魔法球施法。 ");
        ImageLoader.displayImage(getContext(), avatar, ivHead);
        rlMagic.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MagicChangeAdapter(getContext());
        rlMagic.setAdapter(adapter);
        loadMagicChangeList();
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            selectItem(adapter, view1, position);
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadNextPage();
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            showConfirmDialog();
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_magic_change_list;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.84f;
            window.setAttributes(lp);
            lp.gravity = getGravity();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_380);
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Copies characters until the running cost reaches 9: chars from 65 to 122 cost 2 and all
     * others cost 3. The check runs before each char, so the last one may push the cost past 9;
     * "abcdef" yields "abcde" (costs 2, 4, 6, 8, 10), and three CJK characters are all kept (3, 6,
     * 9).
     */
    private String truncateText(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        char[] chars = str.toCharArray();
        int length = 0;

        for (int i = 0; i < chars.length && length < 9; i++) {
            char c = chars[i];
            if (c > 64 && c < 123) {
                result.append(c);
                length += 2;
            } else {
                result.append(c);
                length += 3;
            }
        }
        return result.toString();
    }

    /**
     * Ignores fast repeat taps and closes the sheet outright when the list is empty. Otherwise it
     * shows the shared confirm dialog with cancel and submit labels and a message naming the icon
     * at selectedIndex. The arguments are set after showDialog returns the fragment.
     */
    public void showConfirmDialog(){
        if (ClickGuard.isFastClick()) return;
        if (adapter.getData().size() == 0){
            dismissAllowingStateLoss();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "再想想");
        bundle.putString("intent_submit", "确定");
        bundle.putString("intent_content","确定后ta的头像将变成" + adapter.getData().get(selectedIndex).getIconName() );

        DefaultDialogFragment deleteExpressionDialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
        deleteExpressionDialog.setArguments(bundle);
        deleteExpressionDialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                deleteExpressionDialog.dismiss();
            }


            @Override
            public void selectSubmit() {
                showMProgress("正在施法...");
                // Casts the chosen material on userId in roomId with magicType; the literal 1 is
                // passed as is. The progress shown just before is closed in onFinallyEnd, and only
                // onSuccess shows the toast and dismisses this sheet.
                BizLayer.getInstance().getChatRoomModule().magicChanges(adapter.getData().get(selectedIndex).getMaterialId(), magicType, roomId, userId, 1, new AresSubscriber() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtils.showToast("施法成功");
                        dismiss();
                    }
                });
            }
        });
    }
}
