/*
 * Builds a lucky-draw board on a 5x5 grid: 16 outer cells hold prizes, and the center holds a
 * sign/back button and a remaining-count label. initViews inflates the layout and records the
 * outer cells in clockwise order in rowLayouts. setData tags each cell with a prize id and fills
 * in its image and name. setViewSize sizes the cells and the center, then shows the view.
 * showResult finds the cell whose tag equals the result id, runs a highlight around the ring, and
 * reports the result to the listener when the animation ends, so setData must run first for any
 * cell to match.
 */
package com.eltalin.base.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.main.LuckDrawItem;
import com.eltalin.base.network.entity.main.LuckyDrawResult;
import com.eltalin.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import util.ScreenUtils;
import util.ToastUtils;

public class LuckyDrawView extends FrameLayout {

  private String tag="BaseLuckyDrawDialogFragment";

  private GridLayout contentGrid;

  /**
   * Only the 16 border cells, named by grid row and column, are held as fields; the interior of
   * the grid is the single centerBg view.
   */
  private LinearLayout row1Col1, row1Col2, row1Col3, row1Col4, row1Col5,
      row2Col1, row2Col5,
      row3Col1, row3Col5,
      row4Col1, row4Col5,
      row5Col1, row5Col2, row5Col3, row5Col4, row5Col5;

  private LinearLayout centerBg;
  private ImageView signImage;
  private TextView remainingTimesText;

  /**
   * Ring positions in clockwise order from the top-left corner. Index i here is both the position
   * of item i in setData and the ring index that showResult counts through. It holds exactly 16
   * entries after initViews, which the modulo in showResult relies on.
   */
  List<LinearLayout> rowLayouts = new ArrayList<>();
  private List<LuckDrawItem> items;
  /**
   * Read by layoutItem: 0 shows a larger icon and hides the text, and any other value shows a
   * smaller icon plus the name. Nothing in this class assigns it after the initializer.
   */
  private int sizeMode = 1;


  private OnLuckyDrawListener listener;

  /**
   * This is the only constructor, so the whole view tree is built during XML inflation, before any
   * data or size is known.
   */
  public LuckyDrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  //1 时显示剩余次数
  private int mode = 0;


  private void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_lucky_draw, this,true);
    contentGrid = findViewById(R.id.gl_content);
    row1Col1 = findViewById(R.id.ll_row1_colum1);
    row1Col2 = findViewById(R.id.ll_row1_colum2);
    row1Col3 = findViewById(R.id.ll_row1_colum3);
    row1Col4 = findViewById(R.id.ll_row1_colum4);
    row1Col5 = findViewById(R.id.ll_row1_colum5);

    row2Col1 = findViewById(R.id.ll_row2_colum1);
    row2Col5 = findViewById(R.id.ll_row2_colum5);

    row3Col1 = findViewById(R.id.ll_row3_colum1);
    row3Col5 = findViewById(R.id.ll_row3_colum5);

    row4Col1 = findViewById(R.id.ll_row4_colum1);
    row4Col5 = findViewById(R.id.ll_row4_colum5);

    row5Col1 = findViewById(R.id.ll_row5_colum1);
    row5Col2 = findViewById(R.id.ll_row5_colum2);
    row5Col3 = findViewById(R.id.ll_row5_colum3);
    row5Col4 = findViewById(R.id.ll_row5_colum4);
    row5Col5 = findViewById(R.id.ll_row5_colum5);


    // 按顺时针顺序排列外圈格子
    rowLayouts.add(row1Col1);
    rowLayouts.add(row1Col2);
    rowLayouts.add(row1Col3);
    rowLayouts.add(row1Col4);
    rowLayouts.add(row1Col5);

    // Right column going down, skipping the top-right corner that was already added.
    rowLayouts.add(row2Col5);
    rowLayouts.add(row3Col5);
    rowLayouts.add(row4Col5);


    // Bottom row from right to left, then the left column upward, which closes the ring next to
    // row1Col1.
    rowLayouts.add(row5Col5);
    rowLayouts.add(row5Col4);
    rowLayouts.add(row5Col3);
    rowLayouts.add(row5Col2);

    rowLayouts.add(row5Col1);
    rowLayouts.add(row4Col1);
    rowLayouts.add(row3Col1);
    rowLayouts.add(row2Col1);


    centerBg = findViewById(R.id.ll_center_bg);
    signImage = findViewById(R.id.iv_sign);
    remainingTimesText = findViewById(R.id.tv_the_number_of_times_remaining);

    // Every click goes to the listener's onSign, whichever image setMode has shown.
    signImage.setOnClickListener(this::onSignClick);
    // Kept invisible until setViewSize has given the cells real sizes.
    setVisibility(INVISIBLE);
  }


  private void onSignClick(View view) {
    if (listener != null) {
      listener.onSign();
    }
  }


  /**
   * Makes the cell a square of side itemWidth and adds 5dp gaps chosen by id. Top-row cells after
   * the first get a left gap, left-column cells below the first get a top gap, and right-column
   * and bottom-row cells get both. row1Col1 gets neither.
   */
  private void layoutItem(int itemWidth, LinearLayout itemLayout) {
    GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) itemLayout.getLayoutParams();
    int id = itemLayout.getId();

    if (id == R.id.ll_row1_colum2 ||
        id == R.id.ll_row1_colum3 ||
        id == R.id.ll_row1_colum4 ||
        id == R.id.ll_row1_colum5) {
      layoutParams.leftMargin = ScreenUtils.dpToPx(5f);
    }


    if (id == R.id.ll_row2_colum1 ||
        id == R.id.ll_row3_colum1 ||
        id == R.id.ll_row4_colum1 ||
        id == R.id.ll_row5_colum1) {
      layoutParams.topMargin = ScreenUtils.dpToPx(5f);
    }

    if (id == R.id.ll_row2_colum5 ||
        id == R.id.ll_row3_colum5 ||
        id == R.id.ll_row4_colum5 ||
        id == R.id.ll_row5_colum5 ||
        id == R.id.ll_row5_colum2 ||
        id == R.id.ll_row5_colum3
        || id == R.id.ll_row5_colum4
    ) {
      layoutParams.topMargin = ScreenUtils.dpToPx(5f);
      layoutParams.leftMargin = ScreenUtils.dpToPx(5f);
    }
    layoutParams.width = itemWidth;
    layoutParams.height = itemWidth;


    for (int i = 0; i < itemLayout.getChildCount(); i++) {
      View childAt = itemLayout.getChildAt(i);

      // Icon size depends on screen width, not on itemWidth. On a 1080px-wide screen the icon is
      // 129px square when sizeMode is 0 and 64px otherwise.
      if (sizeMode == 0) {
        if (childAt instanceof ImageView) {
          LinearLayout.LayoutParams childLp = (LinearLayout.LayoutParams) childAt.getLayoutParams();
          childLp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.12);
          childLp.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.12);
          childAt.setVisibility(VISIBLE);
        } else if (childAt instanceof TextView) {
          childAt.setVisibility(GONE);
        }
      } else {
        if (childAt instanceof ImageView) {
          LinearLayout.LayoutParams childLp = (LinearLayout.LayoutParams) childAt.getLayoutParams();
          childLp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.06);
          childLp.height = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.06);
          childAt.setVisibility(VISIBLE);
        } else if (childAt instanceof TextView) {
          childAt.setVisibility(VISIBLE);
        }
      }
    }
  }


  /**
   * 播放转圈动画并停在抽奖结果上
   */
  public void showResult(LuckyDrawResult result) {

    // setData stores even a list shorter than 16. In that case the cells stay untagged and the id
    // search below fails instead.
    if (items == null) {
      ToastUtils.show("\u6570\u636e\u9519\u8bef");
      return;
    }

    // Linear search for the first cell whose tag, set from the item id in setData, is equal to the
    // result id by equals().
    int targetRow = -1;
    for (int i = 0; i < rowLayouts.size(); i++) {
      LinearLayout tempLayout = rowLayouts.get(i);
      Object sourceId = tempLayout.getTag();
      Object targetId = result.getId();

      if (sourceId != null && sourceId.equals(targetId)) {
        targetRow = i;
        break;
      }
    }

    if (targetRow == -1) {
      ToastUtils.show("\u65e0\u6cd5\u83b7\u53d6\u7ed3\u679c");
      return;
    }


    int minValue = 0;
    // Two full laps plus the target. With 16 cells and targetRow 5 the animator counts from 0 to
    // 37, and 37 % 16 = 5 leaves the highlight on the winning cell.
    int maxValue = rowLayouts.size() * 2 + targetRow;

    int[] args = new int[2];
    args[0] = minValue;
    args[1] = maxValue;
    ValueAnimator valueAnimator = ValueAnimator.ofInt(args);
    valueAnimator.setDuration(3000L);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();


        tag(animatedValue);
      }

      // Every selected cell is cleared before this frame's cell is selected, so only one cell
      // shows the selected state. The modulo 16 turns the running lap count back into a ring
      // index.
      private void tag(int index) {
        cleanRow();
        changeRow(index % 16);
      }

      private void cleanRow() {
        rowLayouts.forEach(new Consumer<LinearLayout>() {
          @Override
          public void accept(LinearLayout linearLayout) {
            if (linearLayout.isSelected()) {
              linearLayout.setSelected(false);
            }
          }
        });
      }

      private void changeRow(int index) {
        rowLayouts.get(index).setSelected(true);
      }


    });

    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(@NonNull Animator animator) {

      }

      @Override
      public void onAnimationEnd(@NonNull Animator animator) {
        // Runs after the final frame has selected the target cell. That cell stays selected until
        // a later showResult frame clears it.
        if (listener != null) {
          listener.onDrawFinished(result);
        }

      }

      @Override
      public void onAnimationCancel(@NonNull Animator animator) {

      }

      @Override
      public void onAnimationRepeat(@NonNull Animator animator) {

      }
    });


    valueAnimator.start();


  }


  /**
   * Binds items to the ring by position: item i goes to the i-th clockwise cell. Its id becomes
   * the cell tag, its url loads into each ImageView child, and its name goes into each TextView
   * child. A list shorter than 16 is stored but binds nothing, items past the 16th are ignored,
   * and items must not be null because size() is called on it.
   */
  public void setData(List<LuckDrawItem> items) {
    this.items = items;
    if (items.size() >= rowLayouts.size()) {
      for (int i = 0; i < rowLayouts.size(); i++) {
        LinearLayout linearLayout = rowLayouts.get(i);
        linearLayout.setTag(items.get(i).getId());
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
          View view = linearLayout.getChildAt(j);
          if (view instanceof ImageView) {
            ImageLoader.loadImage(getContext(), items.get(i).getUrl(), (ImageView) view);
          } else if (view instanceof TextView) {
            ((TextView) view).setText(items.get(i).getName());
          }
        }
      }
    }
  }

  public void setListener(OnLuckyDrawListener listener) {
    this.listener = listener;
  }


  /**
   * onSign fires on a click of the center image. onDrawFinished receives the same result object
   * that was passed to showResult, once the animation ends.
   */
  public interface OnLuckyDrawListener {
    void onSign();

    void onDrawFinished(LuckyDrawResult result);
  }

  /**
   * 1 显示返回按钮和剩余次数，其他显示签到按钮
   */
  public void setMode(int mode) {
    this.mode = mode;
    // Only the image and the label visibility change; clicks still go to onSign in both modes.
    if (mode == 1) {
      signImage.setImageResource(R.drawable.selector_recharge_back);
      remainingTimesText.setVisibility(VISIBLE);
    } else {
      signImage.setImageResource(R.drawable.selector_sign);
      remainingTimesText.setVisibility(GONE);
    }
  }

  /**
   * 启用/禁用选择按钮
   */
  public void setStartBtnState(boolean state) {
    // A disabled image stops clicks from reaching onSign.
    signImage.setEnabled(state);
  }



  public void setViewSize(int size) {
    // size is the board width in pixels, and it holds five cells plus four 5dp gaps. For size
    // 1000px at 3 pixels per dp, 20dp is 60px, so itemWidth = 188.
    int itemWidth = (size - ScreenUtils.dpToPx(20f)) / 5;

    rowLayouts.forEach(itemLayout -> {
      layoutItem(itemWidth, itemLayout);
    });


    // The center spans three cells plus the two gaps between them. In the example above it is 1000
    // - 30 - 376 = 594px square, which equals 3 × 188 + 2 × 15.
    GridLayout.LayoutParams lps = (GridLayout.LayoutParams) centerBg.getLayoutParams();
    lps.width = size - ScreenUtils.dpToPx(10f) - itemWidth * 2;
    lps.height = size - ScreenUtils.dpToPx(10f) - itemWidth * 2;
    lps.topMargin = ScreenUtils.dpToPx(5f);
    lps.leftMargin = ScreenUtils.dpToPx(5f);


    setVisibility(VISIBLE);
  }

}
