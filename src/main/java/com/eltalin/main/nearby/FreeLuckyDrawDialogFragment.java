/*
 * Shows a non-cancelable centered dialog with avatars from cached entries in a three-column grid,
 * plus a submit action that starts the lucky draw route and closes. bindView reads the list from
 * CacheUtils, and initData then closes the dialog at once if that list is null or empty. Whenever
 * the fragment is destroyed, however it was closed, a MainTaskEvent is posted.
 */
package com.eltalin.main.nearby;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.VideoPupImageEntity;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

import java.util.ArrayList;
import java.util.List;

import util.CacheUtils;
import util.ScreenUtils;

import navigation.CallRouter;

public class FreeLuckyDrawDialogFragment extends CenterBaseDialogFragment {

    private List<VideoPupImageEntity> users;

    public void submitLuckyDraw() {
        // Starts the route with the fixed argument "1", then closes.
        CallRouter.startLuckyDraw("1");
        dismissAllowingStateLoss();
    }

    @Override
    public  void bindView(View view) {
        // Unchecked cast from the cache; the result is null when nothing is stored under this key.
        users = (List<VideoPupImageEntity>) CacheUtils.get("cache_main_free_luck_dialog_data");

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The title is HTML, so part of the text is rendered in the given color.
        tvTitle.setText(Html.fromHtml("抽取一个女生<br/>获得<font color='#FF1D6D'>1次</font>免费视频机会"));
        // Replaced with an empty list so the adapter never gets null; initData then closes the
        // dialog.
        if(users == null){
            users = new ArrayList<>();
        }

        RecyclerView _mlistRv = view.findViewById(R.id.mlistRv);
        _mlistRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        _mlistRv.setAdapter(new ImageListAdapter(getContext(), users));
        // Runs after the adapter is set, so an empty cache dismisses a dialog that is already
        // built.
        initData();
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_free_luck_draw;
    }

    public void initData() {
        if (users == null || users.isEmpty()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_submit) {
            submitLuckyDraw();
        }
        if (view.getId() == R.id.btn_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including the empty-cache dismiss, the submit path and the
        // close button.
        RxBus.getDefault().post(new MainTaskEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog && dialog.getWindow() != null) {
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // As in the city-match dialog, the dim is set first and the params are re-read before
            // gravity and size are applied.
            lp.dimAmount = 0.5f;
            win.setAttributes(lp);
            lp = win.getAttributes();

            lp.gravity = getGravity();
            lp.width = ScreenUtils.dpToPx(280);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            // Neither outside taps nor back close the dialog; only submit or the close button do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    /**
     * Binds each entry's avatar into a grid cell over the same list the fragment holds.
     */
    public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder>{

        private final Context context;
        private final List<VideoPupImageEntity> data;

        public ImageListAdapter(Context context, List<VideoPupImageEntity> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Any exception while binding is swallowed, leaving the cell as it was.
            try{
                VideoPupImageEntity item = data.get(position);
                ImageLoader.loadPhoto(getContext(), item.getAvatar(), holder.getAvatarView());
            }catch (Exception ignore){

            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_free_lucky_draw_user,
                    parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private final ImageView avatarIv;

            public ViewHolder(View view) {
                super(view);
                avatarIv = view.findViewById(R.id.avater_riv);
            }

            public ImageView getAvatarView() {
                return avatarIv;
            }

        }

    }

}
