/*
 * The full-screen effect of a sent gift: the server's alpha video (argument "alphaVideoUrl"), else
 * the gift's SVGA ("svgaImage") or GIF ("gifGiftUrl"), with the gift's sound ("sound_file") and
 * name ("giftName"). The dialog closes when the effect ends, fails, or after the GIF has shown.
 */
package com.eltalin.base.fragment.gift;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.imageloader.ImageLoader;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import svga.SvgaParser;
import svga.SvgaVideoItem;

public class GiftAnimSendDialogFragment extends BaseDialogFragment {
    /** How long a GIF effect shows. */
    private static final long GIF_SHOW_MS = 3000;
    private MediaPlayer soundPlayer;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_gift_anim_send;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void bindView(View view) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.tv_gift_name)).setText(args.getString("giftName", ""));
        playSound(args.getString("sound_file"));
        String video = args.getString("alphaVideoUrl");
        String svga = args.getString("svgaImage");
        String gif = args.getString("gifGiftUrl");
        if (!TextUtils.isEmpty(video)) {
            VideoView videoView = view.findViewById(R.id.video_gift);
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnCompletionListener(mp -> dismissAllowingStateLoss());
            videoView.setOnErrorListener((mp, what, extra) -> {
                dismissAllowingStateLoss();
                return true;
            });
            videoView.setVideoURI(Uri.parse(video));
            videoView.start();
        } else if (!TextUtils.isEmpty(svga)) {
            SVGAImageView svgaView = view.findViewById(R.id.svga_gift);
            svgaView.setVisibility(View.VISIBLE);
            svgaView.setLoops(1);
            svgaView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                    dismissAllowingStateLoss();
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                }
            });
            new SvgaParser(getContext()).parse(svga, new SvgaParser.SvgaLoadCallback() {
                @Override
                public void onComplete(SvgaVideoItem videoItem) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    dismissAllowingStateLoss();
                }
            });
        } else if (!TextUtils.isEmpty(gif)) {
            ImageView gifView = view.findViewById(R.id.iv_gift_gif);
            gifView.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(getContext(), gif, gifView);
            mHandler.postDelayed(this::dismissAllowingStateLoss, GIF_SHOW_MS);
        } else {
            mHandler.post(this::dismissAllowingStateLoss);
        }
    }

    /** Plays the gift's sound once; a sound that cannot be opened is left out. */
    private void playSound(String soundFile) {
        if (TextUtils.isEmpty(soundFile)) {
            return;
        }
        try {
            soundPlayer = new MediaPlayer();
            soundPlayer.setDataSource(soundFile);
            soundPlayer.setOnPreparedListener(MediaPlayer::start);
            soundPlayer.prepareAsync();
        } catch (Exception e) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        super.onDestroyView();
    }
}
