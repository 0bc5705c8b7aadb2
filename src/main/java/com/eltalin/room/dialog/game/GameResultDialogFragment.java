/*
 * Shows one game result as a full-screen dimmed dialog: a success or failure image, the prize text
 * or an encouragement line, and on a win a three-column grid of won gifts. The result is handed
 * over through CacheUtils under the key GameResultEntity. bindView reads that entry and then
 * removes it, so it must be cached before the dialog binds, and each result is shown once. Tapping
 * the result area closes the dialog only after a 1.5 second delay, and every dismiss also notifies
 * the optional DismissListener.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.game.GameResultEntity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import util.CacheUtils;

public class GameResultDialogFragment extends CenterBaseDialogFragment {
    private GameResultEntity resultEntity;
    private RecyclerView giftRecyclerView;
    private ImageView resultImageView,giftImageView;
    private TextView contentTextView;
    private DismissListener dismissListener;

    /**
     * Created on the thread that constructs the fragment; it runs the delayed binding of the close
     * tap.
     */
    private Handler handler =new Handler();

    private void bindCloseClick(){
        findViewById(R.id.result_layout).setOnClickListener(v -> dismiss());
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void bindView(View v) {
        resultEntity= (GameResultEntity) CacheUtils.get("GameResultEntity");
        // Removed at once so a later dialog never picks up a stale result. If nothing was cached,
        // resultEntity is null and initData leaves the layout as inflated.
        CacheUtils.remove("GameResultEntity");
        giftRecyclerView = v.findViewById(R.id.list_rv);
        resultImageView=v.findViewById(R.id.game_result_iv);
        giftImageView=v.findViewById(R.id.game_gift_iv);
        contentTextView=v.findViewById(R.id.game_content_tv);


        initData();
        // The close listener is attached only after 1500 ms, so a tap on result_layout cannot
        // close the result before then.
        handler.postDelayed(()->bindCloseClick(),1500);

    }
    @Override
    public void dismiss() {
        // The listener is notified on every call to this method, including the delayed tap, so it
        // hears each close made through dismiss.
        super.dismiss();
        if(dismissListener!=null){
            dismissListener.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(dismissListener!=null){
            dismissListener.dismiss();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_game_result;
    }

    public void initData(){
        if(resultEntity!=null){

            // A win shows the gift grid and hides the single gift image; a loss does the reverse.
            if(resultEntity.isWinFlag()){
                giftRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                GameResultAdapter recordAdapter=new GameResultAdapter();
                giftRecyclerView.setAdapter(recordAdapter);
                recordAdapter.setList(resultEntity.getGiftInfos());
                giftRecyclerView.setVisibility(View.VISIBLE);
                giftImageView.setVisibility(View.GONE);
            }else{
                giftRecyclerView.setVisibility(View.GONE);
                giftImageView.setVisibility(View.VISIBLE);
            }

            resultImageView.setImageResource(resultEntity.isWinFlag()?R.mipmap.img_game_result_success:R.mipmap.img_game_result_fail);
            contentTextView.setText(resultEntity.isWinFlag()?resultEntity.getPrizeText():"不要放弃使用魔棒再试一次。");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            lp = window.getAttributes();
            lp.gravity =getGravity();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }


    private class GameResultAdapter extends BaseQuickAdapter<GameResultEntity.GameResultGift, BaseViewHolder> {

        public GameResultAdapter() {
            super(R.layout.item_fruit_result);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameResultEntity.GameResultGift accompanyUser) {
            ImageLoader.loadImage(mActivity, accompanyUser.getGiftIcon(), helper.getView(R.id.gift_icon));
            helper.setText(R.id.gift_num, String.valueOf(accompanyUser.getNum()));
            // The count label shows only when num is above one: num 1 hides it, and num 3 shows
            // "3".
            helper.setVisible(R.id.gift_num, accompanyUser.getNum() > 1);
        }
    }
    public interface DismissListener{
        void dismiss();
    }
}
