/*
 * Shows a speaking indicator. startWave makes the view visible and pulses the inner image with a
 * scale animation for as long as startWave keeps being called. Each call stamps the current time
 * into the image's tag. When a pulse cycle ends, a stamp under 400 ms old restarts the animation;
 * otherwise the tag is cleared and the view hides itself. stopWave and reset hide the view at
 * once, and setHideBorder toggles the border and the mic icon.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.R;
import com.eltalin.commonwidget.RoundImageView;

public class MyWaveView extends FrameLayout {

  private RoundImageView speakAnimView;
  private View borderView;
  private View micIconView;
  private View waveRoot;

  public MyWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private boolean hideBorder;
  private Context context;
  private View childView;

  public MyWaveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews();
  }




  private void initViews() {
    // waveRoot is this view itself, so hiding waveRoot hides the whole indicator.
    waveRoot = this;
    childView = LayoutInflater.from(context).inflate(R.layout.layout_wave_child, this,true);

    speakAnimView = childView.findViewById(R.id.speak_anim_view);

    borderView = childView.findViewById(R.id.iv_border);
    micIconView = childView.findViewById(R.id.iv_icon_mic);
    // Starts hidden; startWave is the only method here that shows it.
    setVisibility(GONE);
  }


  private static View getWaveRoot(MyWaveView waveView) {
    return waveView.waveRoot;
  }

  private static RoundImageView getSpeakAnimView(MyWaveView waveView) {
    return waveView.speakAnimView;
  }

  public void stopWave() {
    Animation anim = speakAnimView.getAnimation();
    waveRoot.setVisibility(View.GONE);
    if (anim != null) {
      // The tag is cleared before clearAnimation, so if the end callback runs it finds no
      // timestamp and does nothing more.
      speakAnimView.setTag(R.id.chat_room_mic_anim_key_one, null);
      speakAnimView.clearAnimation();
    }
  }


  public void reset() {
    // Restores the default image, shows the border again and hides the view, without touching the
    // animation or its tag.
    speakAnimView.setImageResource(R.mipmap.icon_speak_anim_view_normal);
    setHideBorder(false);
    setVisibility(View.GONE);
  }


  /**
   * 开始动画
   */
  public void startWave() {
    if (waveRoot.getVisibility() == View.GONE) {
      waveRoot.setVisibility(View.VISIBLE);
    }

    // Refreshed on every call, even while a pulse is running; this extends the wave, because a new
    // animation is only created when none is attached.
    speakAnimView.setTag(R.id.chat_room_mic_anim_key_one, System.currentTimeMillis());
    if (speakAnimView.getAnimation() == null) {
      // Scales x from 0.8 and y from 0.5 up to full size, pivoting on the bottom center. At 220 ms
      // per pass with two reversing repeats, one cycle is 660 ms and ends at full size.
      final Animation showAnim = new ScaleAnimation(0.8f, 1f, 0.5f, 1f,
          Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 1);
      showAnim.setRepeatMode(ScaleAnimation.REVERSE);
      showAnim.setDuration(220);
      showAnim.setRepeatCount(2);
      showAnim.setInterpolator(new LinearInterpolator());
      showAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          Long time = (Long) getSpeakAnimView(MyWaveView.this).getTag(R.id.chat_room_mic_anim_key_one);
          if (time != null) {
            // A recent stamp means startWave was called during the cycle, so the same animation
            // runs again. A call made 300 ms ago restarts it; one made 500 ms ago ends the wave
            // and hides the view.
            if ((System.currentTimeMillis() - time) < 400) {
              getSpeakAnimView(MyWaveView.this).startAnimation(showAnim);
            } else {
              getSpeakAnimView(MyWaveView.this).setTag(R.id.chat_room_mic_anim_key_one, null);
              getSpeakAnimView(MyWaveView.this).clearAnimation();
              if (getWaveRoot(MyWaveView.this).getVisibility() == View.VISIBLE) {
                getWaveRoot(MyWaveView.this).setVisibility(View.GONE);
              }
            }
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      speakAnimView.startAnimation(showAnim);
    }
  }


  /**
   * 隐藏边界
   */
  public void setHideBorder(boolean hideBorder) {
    this.hideBorder = hideBorder;
    if (hideBorder) {
      borderView.setVisibility(GONE);
      micIconView.setVisibility(GONE);
    } else {
      borderView.setVisibility(VISIBLE);
      micIconView.setVisibility(VISIBLE);
    }
  }

  public void setImageResource(@DrawableRes int icon) {
    speakAnimView.setImageResource(icon);
  }
}
