/*
 * Plays an SVGA animation once, across the full screen, from a URL passed in the arguments under
 * "url". bindView stores the URL and view, then loadSvga sizes the view, plays one loop with the
 * frame cleared at the end, attaches the finish callback and starts parsing. When parsing
 * completes, the drawable is set, startAnimation() is called and the view is made visible. When playback
 * finishes, the view is released and the dialog dismisses itself. onStart sizes the window to the
 * screen without dimming.
 */
package com.eltalin.base.fragment;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import util.ScreenUtils;

import svga.SvgaDrawable;
import svga.SvgaParser;
import svga.SvgaVideoItem;

/**
 * 展示svga 特效
 */
public class ShowSVGAEffectDialogFragment extends BaseDialogFragment {
    private String url;
    private SVGAImageView svgaView;
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_show_svga_effect;
    }

    @Override
    public void bindView(View view) {
        // getArguments must be non-null and hold a "url" string, otherwise this throws.
        url = getArguments().getString("url");
        svgaView = view.findViewById(R.id.siv_show_effect);
        loadSvga();
    }

    @Override
    public int getGravity() {
        return Gravity.LEFT;
    }

    private void loadSvga() {
        // The view is sized to the full screen width and height in pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        svgaView.setLayoutParams(layoutParams);
        // One loop only, and the last frame is cleared when playback stops, so the finish callback
        // fires once per play.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setCallback(new SVGACallback() {
            //播放完成
            @Override
            public void onFinished() {
                // The null check and the reset below keep a second finish from touching the
                // released view.
                if (svgaView != null) {
                    svgaView.isAnimating();
                    svgaView.stopAnimation();
                    svgaView = null;
                }
                //每次在这释放内存
                System.gc();
                // Closes the dialog as soon as playback ends, so the dialog lives for one play.
                dismiss();
            }

            @Override
            public void onRepeat() {


            }

            @Override
            public void onStep(int frame, double percentage) {


            }

            @Override
            public void onPause() {

            }
        });

        SvgaParser parser = new SvgaParser(svgaView.getContext());
        try {
            // A malformed URL throws here; it is printed and nothing plays, leaving the dialog
            // closable only by a tap outside.
            parser.decodeFromURL(new URL(url), new SvgaParser.SvgaLoadCallback() {
                @Override
                public void onComplete(SvgaVideoItem videoItem) {
                    // The parsed item is wrapped in a drawable, and the view is shown only after
                    // its drawable is set.
                    SvgaDrawable drawable = new SvgaDrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    svgaView.setVisibility(View.VISIBLE);
                }

                // A failed download or parse closes the dialog.
                @Override
                public void onError() {
                    dismissAllowingStateLoss();
                }
            }, new SvgaParser.SvgaFileCallback() {
                @Override
                public void onFiles(@NonNull List<? extends File> files) {

                }
            });

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A dim amount of 0 leaves the window behind undarkened.
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
            // Gravity comes from getGravity (LEFT), and the window is sized to the full screen
            // before the attributes are applied a second time.
            layoutParams.gravity = getGravity();
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ScreenUtils.getScreenHeight() ;
            window.setAttributes(layoutParams);
        }
        // Tapping outside the animation closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
    }
}
