/*
 * Extends FitNestedScrollView with touch tracking. Down and move events set the touching flag.
 * Release or cancel clears it and schedules a single message 233 twenty milliseconds later, which
 * the handler compares against the current scroll offset. Pending messages are dropped when the
 * view detaches.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MonitorNestedScrollView extends FitNestedScrollView {



  public MonitorNestedScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MonitorNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }



  private int lastY = 0;
  private boolean touching;
  private Handler scrollHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 233 && lastY == MonitorNestedScrollView.this.getScrollY()) {
        // 滚动已停止，但没有保存监听器可通知
      }
    }
  };

  public int getLastY() {
    return lastY;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops queued messages so that none is handled after the view has left the window.
    scrollHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    lastY = t;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_MOVE:
        touching = true;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        touching = false;
        // Removing before sending keeps at most one pending check, so repeated releases restart
        // the 20 ms wait instead of queueing several checks.
        scrollHandler.removeMessages(233);
        scrollHandler.sendEmptyMessageDelayed(233, 20);
        break;
      case MotionEvent.ACTION_DOWN:
        touching = true;
        break;
    }

    // Every event still reaches the superclass, so scrolling is unchanged; the switch only records
    // touch state.
    return super.onTouchEvent(ev);
  }

  public void setOnScrollListener(OnScrollListener listener) {
  }

  public interface OnScrollListener {
  }
}
