/*
 * Shows a VIP badge image at a fixed height, with a width that follows the badge's aspect ratio.
 * Each setVipInfo overload pulls an icon URL out of a different entity, records in the shared
 * hidden flag whether there is one, and passes the URL to setVipUrl. setVipUrl fetches the bitmap
 * through Glide inside a Stream that is subscribed on the IO scheduler and observed on the main
 * thread, where the icon is resized and the view shown. setVipIcon is a separate path that shows a
 * local resource at a fixed size.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.FutureTarget;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.VipEntity;
import com.eltalin.base.network.entity.chatroom.ChatRoomVip;
import com.eltalin.base.network.entity.sayu.NearBySayuVip;
import com.eltalin.base.network.entity.sayu.sayhi.SayHiVipInfo;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.load.engine.GlideException;

import java.text.NumberFormat;

import com.bumptech.glide.request.RequestListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.load.DataSource;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableOnSubscribe;

import util.ScreenUtils;

/**
 * @description: vip
 */
public class VipView extends LinearLayout {
    private Context context;
    private ImageView vipIcon;
    /**
     * Set only by the setVipInfo overloads and read when a fetched bitmap arrives, so a later call
     * that hides the badge stops an earlier, slower load from showing it again.
     */
    private boolean hidden = false;
    private View rootView;
    private int iconHeight;
    private Disposable loadHandle;

    public VipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip, this, true);
        vipIcon = rootView.findViewById(R.id.vip_iv);
    }

    public void initAttrs(Context context, AttributeSet attrs) {

    }

    public void setVipIcon(int resId) {
        if (loadHandle != null) {
            loadHandle.dispose();
        }

        //未获取到值 默认大小
        LinearLayout.LayoutParams thumnailIvLp = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
        // Both sides are fixed to the dp_20 dimension, so a local resource is shown square
        // whatever size an earlier URL load set; hidden is not touched here.
        thumnailIvLp.height = (int) getResources().getDimension(R.dimen.dp_20);
        thumnailIvLp.width = (int) getResources().getDimension(R.dimen.dp_20);
        vipIcon.setLayoutParams(thumnailIvLp);

        vipIcon.setImageResource(resId);
        setVisibility(VISIBLE);
    }

    public void setVipInfo(VipEntity entity) {
        hidden = (entity == null || TextUtils.isEmpty(entity.getVipIcon()));
        if (hidden) {
            setVisibility(GONE);
        } else {
            setVipUrl(entity.getVipIcon());
        }
    }

    /**
     * Unlike setVipInfo, a null entity or an empty icon leaves the view as it is instead of hiding
     * it.
     */
    public void setVipInfoDefult(VipEntity vipInfo) {
        if (vipInfo != null) {
            if (!TextUtils.isEmpty(vipInfo.getVipIcon())) {
                setVipInfo(vipInfo);
            }
        }
    }

    public void setVipUrl(String iconUrl) {
        if (loadHandle != null) {
            loadHandle.dispose();
        }
        if (TextUtils.isEmpty(iconUrl)) {
            setVisibility(GONE);
            return;
        }
        // getHeight is 0 until the view has been laid out, so a first bind falls back to 14dp;
        // once the view is shown, its laid-out height is reused for the next load.
        iconHeight = getHeight();
        if (iconHeight == 0) {
            iconHeight = ScreenUtils.dpToPx(14);
        }
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            // The ready callback pushes the bitmap into the stream and completes it; the failure
            // callback ends the stream with an error, so onNext is never reached and the view keeps
            // its current state.
            FutureTarget<Bitmap> loadTarget = Glide.with(getContext()).asBitmap().load(iconUrl).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                        boolean isFirstResource) {
                    emitter.tryOnError(e);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                        boolean isFirstResource) {
                    emitter.onNext(resource);
                    emitter.onComplete();
                    return false;
                }
            }).submit();
            emitter.setCancellable(() -> loadTarget.cancel(true));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable handle) {
                loadHandle = handle;

            }

            @Override
            public void onNext(Bitmap bitmap) {
                // Drops a result for a badge that was hidden after this load began.
                if (hidden) {
                    return;
                }
                try {
                    //按图标高度等比缩放宽度
                    int drawableWidth = bitmap.getWidth();
                    int drawableHeight = bitmap.getHeight();
                    NumberFormat numberInstance = NumberFormat.getInstance();
                    numberInstance.setMinimumFractionDigits(2);
                    // The height ratio is formatted with at least two fraction digits (the default
                    // instance keeps at most three), parsed back, and used to divide the width:
                    // with iconHeight 42 and a 60x28 bitmap, 28/42 gives "0.667", and 60/0.667 ≈
                    // 89.96, which the int compound assignment truncates to 89.
                    String scaleString = numberInstance.format((float) drawableHeight / iconHeight);

                    drawableWidth /= numberInstance.parse(scaleString).doubleValue();

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
                    // Height is pinned to iconHeight and width to the scaled value, so the badge
                    // keeps the bitmap's aspect ratio.
                    lp.height = iconHeight;
                    lp.width = drawableWidth;
                    vipIcon.setLayoutParams(lp);
                    vipIcon.setImageBitmap(bitmap);
                    setVisibility(VISIBLE);

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void setVipInfo(NearBySayuVip vip) {
        hidden = (vip == null || TextUtils.isEmpty(vip.getVipIcon()));
        if (hidden) {
            setVisibility(GONE);
        } else {
            setVipUrl(vip.getVipIcon());
        }
    }

    public void setVipInfo(ChatRoomVip vip) {
        hidden = (vip == null || TextUtils.isEmpty(vip.getVipIcon()));
        if (hidden) {
            setVisibility(GONE);
        } else {
            setVipUrl(vip.getVipIcon());
        }
    }

    public void setVipInfo(String vipIcon) {
        hidden = TextUtils.isEmpty(vipIcon);
        if (hidden) {
            setVisibility(GONE);
        } else {
            setVipUrl(vipIcon);
        }
    }

    public void setVipInfo(SayHiVipInfo vip) {
        hidden = (vip == null || TextUtils.isEmpty(vip.getIconUrl()));
        if (hidden) {
            setVisibility(GONE);
        } else {
            setVipUrl(vip.getIconUrl());
        }
    }
}
