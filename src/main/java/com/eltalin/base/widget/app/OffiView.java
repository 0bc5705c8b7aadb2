/*
 * Shows an icon from a URL at a given height, with the width scaled to keep the bitmap's aspect
 * ratio. setUrl derives the height from the measured size, or 14 dp before layout, and calls
 * loadUrl; loadUrl can also be called directly with an explicit height. loadUrl stores the height
 * in iconHeight and hands loadImage, with OffiImageCallback, to Observable.k. The Observer observer's onNext
 * then applies the size and bitmap and shows the view.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.eltalin.base.R;

import java.text.NumberFormat;
import java.util.Locale;

import util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OffiView extends LinearLayout {
    private Context context;
    private View rootView;
    private LinearLayout layout;
    private ImageView iconView;
    /**
     * Height in pixels, read by onNext when the bitmap arrives rather than when loadUrl was
     * called.
     */
    private int iconHeight;

    public OffiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_offi, this, true);
        layout = rootView.findViewById(R.id.item_layout);
        iconView = rootView.findViewById(R.id.offi_iv);
    }


    public void loadUrl(String url, int iconHeight) {
        // The height is stored even for an empty URL, where the view is only hidden.
        this.iconHeight = iconHeight;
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
                            // Any exception while sizing, such as a ratio Double.parseDouble
                            // cannot read, is caught before setVisibility runs, so the view keeps
                            // its previous visibility.
                            try {
                                // scale the width so the bitmap keeps its aspect ratio at iconHeight
                                NumberFormat instance = NumberFormat.getInstance(Locale.US);
                                instance.setMinimumFractionDigits(2);
                                // Example: iconHeight 30 and a 90x60 bitmap give 60 / 30.0 = 2.0,
                                // formatted "2.00", so w = 90 / 2.00 = 45.
                                String s = instance.format((bitmap.getHeight() / (float) OffiView.this.iconHeight));
                                int w = (int) (bitmap.getWidth() / Double.parseDouble(s));
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                                layoutParams.height = OffiView.this.iconHeight;
                                layoutParams.width = w;
                                iconView.setLayoutParams(layoutParams);
                                iconView.setImageBitmap(bitmap);

                                OffiView.this.setVisibility(VISIBLE);
                            } catch (Exception ex) {
                                Log.e("OffiView", "Failed to apply icon bitmap", ex);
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
    }

    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            // getHeight() is 0 until layout, which triggers the 14 dp fallback.
            iconHeight = getHeight();
            if (iconHeight == 0) {
                iconHeight = ScreenUtils.dpToPx(14);
            }
            loadUrl(url, iconHeight);
        }
    }

    private void loadImage(String url, final ObservableEmitter<Bitmap> emitter) throws Exception {
        Glide.with(getContext()).asBitmap().load(url).listener(new OffiImageCallback(this, emitter)).submit();
    }
}
