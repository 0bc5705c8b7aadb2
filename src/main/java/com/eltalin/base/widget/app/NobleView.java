/*
 * Shows an icon from a URL, choosing how to load it by the URL's ending. Still images (png, webp,
 * jpg, JPG) go through loadImage and NobleImageCallback, and the Observer observer's onNext sizes
 * nobleIcon to iconHeight with the width scaled to the bitmap's aspect ratio. GIFs get a fixed
 * 36x14 dp box and go to ImageLoader.loadGif. Any other ending hides the view. iconHeight is
 * shared between setUrl and the observer, which reads it only when the bitmap arrives.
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

import com.bumptech.glide.Glide;
import com.eltalin.base.R;
import com.eltalin.imageloader.ImageLoader;

import java.text.NumberFormat;
import java.util.Locale;

import util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NobleView extends LinearLayout {
    private final Context context;
    private ImageView nobleIcon;
    /**
     * Target height in pixels, set by setUrl and read later by onNext. A second setUrl before the
     * first bitmap arrives changes the height used for the first.
     */
    private int iconHeight;

    public NobleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_noble, this, true);
        nobleIcon = contentView.findViewById(R.id.offi_iv);
    }


    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            // The suffix test is case-sensitive and does not look for a dot. "a.png" and "a.JPG"
            // load, while "a.PNG" or "a.jpeg" fall to the last branch and hide the view.
            if (url.endsWith("png") || url.endsWith("webp") || url.endsWith("jpg") || url.endsWith("JPG")) {
                iconHeight = getHeight();
                if (iconHeight == 0) {
                    iconHeight = ScreenUtils.dpToPx(14);
                }
                Observable.<Bitmap>create(source -> loadImage(url, source))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // scale the width so the bitmap keeps its aspect ratio at iconHeight
                                NumberFormat instance = NumberFormat.getInstance(Locale.US);
                                instance.setGroupingUsed(false);
                                instance.setMinimumFractionDigits(2);
                                // Example: with iconHeight 42, a 120x84 bitmap gives 84 / 42.0 =
                                // 2.0, formatted "2.00", so w = 120 / 2.00 = 60.
                                String s = instance.format((bitmap.getHeight() / (float) iconHeight));
                                int w = (int) (bitmap.getWidth() / Double.parseDouble(s));
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nobleIcon.getLayoutParams();
                                layoutParams.height = iconHeight;
                                layoutParams.width = w;
                                nobleIcon.setLayoutParams(layoutParams);
                                nobleIcon.setImageBitmap(bitmap);

                                NobleView.this.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else if (url.endsWith("gif")) {
                iconHeight = getHeight();
                if (iconHeight == 0) {
                    iconHeight = ScreenUtils.dpToPx(14);
                }
                // The GIF box ignores iconHeight and is always 14 dp high and 36 dp wide. The view
                // is made visible before the GIF loads.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nobleIcon.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPx(14);
                layoutParams.width = ScreenUtils.dpToPx(36);
                nobleIcon.setLayoutParams(layoutParams);
                NobleView.this.setVisibility(VISIBLE);
                ImageLoader.loadGif(context, url, nobleIcon);
            } else {
                setVisibility(GONE);
            }
        }
    }


    private void loadImage(String url, final ObservableEmitter<Bitmap> emitter) throws Exception {
        Glide.with(getContext()).asBitmap().load(url).listener(new NobleImageCallback(this, emitter)).submit();
    }
}
