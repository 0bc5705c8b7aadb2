/*
 * Shows a bottom sheet listing voice entries loaded from the sayu module, each with a call icon
 * that starts a voice call to that entry's user through the routed ICallService. bindView wires
 * the list, the close action and the request, and the adapter fills in once the request succeeds.
 * The adapter's voice views are released when the view is destroyed. onStart sizes the window to
 * full width and five sevenths of the screen height.
 */
package com.eltalin.main.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.VoiceCallingEntity;
import com.eltalin.main.R;
import com.eltalin.main.dialog.adapter.VoiceCallingAdapter;

import java.util.List;

import util.ScreenUtils;

public class VoiceCallingDialogFragment extends BottomBaseDialogFragment {

    private VoiceCallingAdapter adapter;

    @Override
    public void bindView(View v) {
        RecyclerView listRv = v.findViewById(R.id.list_rv);
        adapter = new VoiceCallingAdapter();
        listRv.setLayoutManager(new LinearLayoutManager(mActivity));
        listRv.setAdapter(adapter);
        v.findViewById(R.id.look_tv).setOnClickListener(o -> dismiss());
        // Only the success callback is overridden, so rows appear only when a list arrives.
        BizLayer.getInstance().getSayuModule().recSayuList(new AresSubscriber<List<VoiceCallingEntity>>() {
            @Override
            protected void onSuccess(List<VoiceCallingEntity> voiceList) {
                adapter.setList(voiceList);
            }
        });
        // Registering the call icon as a child click view is what routes taps on it to
        // onItemChildClick.
        adapter.addChildClickViewIds(R.id.calling_iv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Reads through the field, not the parameter, so the item always comes from the adapter
        // this fragment built.
        VoiceCallingEntity item = this.adapter.getItem(position);
        if (view.getId() == R.id.calling_iv) {
            // The call service is resolved through ARouter at tap time, and the user id is passed
            // as a string along with the fixed argument 10.
            ARouter.getInstance().navigation(ICallService.class)
                    .callVoice(
                            getActivity(),
                            String.valueOf(item.getUid()),
                            10);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_voice_calling;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is still null if bindView never ran; otherwise it releases the voice views it
        // recorded during binding.
        if (adapter != null) {
            adapter.releaseVoiceViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog && dialog.getWindow() != null) {
            Window win = dialog.getWindow();
            // 去掉Dialog默认的padding
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = getGravity();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Integer division runs first: a 2340 px screen gives 2340 / 7 = 334, then 334 * 5 =
            // 1670 px.
            lp.height = ScreenUtils.getScreenHeight() / 7 * 5;
            win.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
        }

    }

}
