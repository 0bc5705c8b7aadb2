/*
 * Shows one image from a URL at a target height, with the width scaled to keep the bitmap's aspect
 * ratio. setUrl picks the height and calls loadUrl, which hides the view for an empty URL and
 * otherwise hands a lambda calling loadImage to Observable.k. loadImage attaches a LevelUrlImageCallback
 * that feeds the bitmap to the emitter. The Observer observer's onNext then resizes levelImageView,
 * sets the bitmap and makes the view visible.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.eltalin.base.R;
import com.eltalin.commonwidget.RoundImageView;

import java.text.NumberFormat;
import java.util.Locale;

import util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LevelUrlView extends LinearLayout {
    private final Context context;
    private RoundImageView levelImageView;

    public LevelUrlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_level_url, this, true);
        LinearLayout itemRoot = contentView.findViewById(R.id.item_layout);
        levelImageView = contentView.findViewById(R.id.level_iv);
    }

    public void release() {
        levelImageView.recycle();
    }
    /**
     * An empty or null URL hides the whole view. A non-empty URL leaves visibility alone until a
     * bitmap arrives, so a view hidden earlier stays hidden if no bitmap is delivered.
     */
    public void loadUrl(String url, final float height) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            Observable.<Bitmap>create(source -> loadImage(url, source))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // scale the width so the bitmap keeps its aspect ratio at the given height
                            NumberFormat instance =  NumberFormat.getInstance(Locale.US);
                            instance.setMinimumFractionDigits(2);
                            // Example: a 200x84 bitmap at height 42 gives 84 / 42 = 2.0, formatted
                            // as "2.00", so w = 200 / 2.00 = 100 and the image view becomes
                            // 100x42.
                            String s = instance.format((bitmap.getHeight() / height));
                            // The formatted text follows Locale.US, so a ratio of 1000 or
                            // more carries a grouping comma, as in "1,234.50". Removing it lets
                            // Double.parseDouble read 1234.50.
                            if (s.contains(",")) {
                                s = s.replace(",", "");
                            }
                            int w =(int)(bitmap.getWidth() / Double.parseDouble(s));
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) levelImageView.getLayoutParams();
                            layoutParams.height = (int) height;
                            layoutParams.width = w;
                            levelImageView.setLayoutParams(layoutParams);
                            levelImageView.setImageBitmap(bitmap);

                            LevelUrlView.this.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            // getHeight() is 0 until the view has been laid out, so a call made before layout uses
            // 14 dp instead.
            int height = getHeight();
            loadUrl(url, height == 0 ? ScreenUtils.dpToPx(14) : height);
        }
    }

    /**
     * The emitter goes only to the callback, which is the one place that pushes a bitmap into it.
     */
    private void loadImage(String url, final ObservableEmitter<Bitmap> emitter) throws Exception {
        Glide.with(getContext()).asBitmap().load(url).listener(new LevelUrlImageCallback(this, emitter)).submit();
    }
}
