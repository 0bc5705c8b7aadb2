/*
 * Draws a centered horizontal row of page dots in three styles: index, gift and personal, each
 * with its own selected and unselected drawables. A setup method rebuilds the row for a page count
 * and highlights the first dot, and the matching select method moves the highlight. All methods
 * share dotViews, so a select method needs a setup call first. A select method from another style
 * repaints the dots in that style.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalin.base.R;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class PageIndicatorView extends LinearLayout {
    private Context context = null;
    /**
     * Given in dp and converted to pixels once in init.
     */
    private int dotSpacing = 3;
    private int dotSize = 5;

    private List<ImageView> dotViews = null;

    public PageIndicatorView(Context con, AttributeSet attrs) {
        this(con, attrs, 0);
    }

    public PageIndicatorView(Context con, AttributeSet attrs, int defStyleAttr) {
        super(con, attrs, defStyleAttr);
        init(con);
    }

    private void init(Context con) {
        context = con;

        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        dotSpacing = ScreenUtils.dpToPxInt(dotSpacing);
        dotSize = ScreenUtils.dpToPxInt(dotSize);
    }

    /**
     * 小圆点
     */
    public void setupIndexDots(int pageNum) {
        // The list is created on first use. Later calls clear both the list and the child views,
        // so the row always holds exactly pageNum dots.
        if (dotViews == null) {
            dotViews = new ArrayList<ImageView>();
        } else {
            dotViews.clear();
            removeAllViews();
        }

        for (int i = 0; i < pageNum; ++i) {
            // Inflated with no parent, so the layout's root attributes are not applied and addView
            // gives it default parameters.
            View inflate = LayoutInflater.from(context).inflate(R.layout.gift_dot, null);
            ImageView imageView = inflate.findViewById(R.id.v_dot);
            imageView.setImageResource(R.drawable.shape_index_light_unselect);
            addView(inflate);
            dotViews.add(imageView);
        }
        // A pageNum of 0 or less adds no dots and highlights nothing.
        if (dotViews.size() > 0) {
            dotViews.get(0).setImageResource(R.drawable.shape_index_light_select);
        }
    }

    public void setupGiftDots(int pageNum) {
        if (dotViews == null) {
            dotViews = new ArrayList<ImageView>();
        } else {
            dotViews.clear();
            removeAllViews();
        }

        for (int i = 0; i < pageNum; ++i) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.gift_dot, null);
            ImageView imageView = inflate.findViewById(R.id.v_dot);
            imageView.setImageResource(R.drawable.shape_gift_dot_light_unselect);
            addView(inflate);
            dotViews.add(imageView);
        }
        if (dotViews.size() > 0) {
            dotViews.get(0).setImageResource(R.drawable.shape_gift_dot_light_select);
        }

    }


    /**
     * 个人小圆点
     */
    public void setupPersonalDots(int pageNum) {
        if (dotViews == null) {
            dotViews = new ArrayList<ImageView>();
        } else {
            dotViews.clear();
            removeAllViews();
        }

        for (int i = 0; i < pageNum; ++i) {
            // The personal style inflates its own dot layout, unlike the other two styles.
            View inflate = LayoutInflater.from(context).inflate(R.layout.personal_dot, null);
            ImageView imageView = inflate.findViewById(R.id.v_dot);
            imageView.setImageResource(R.drawable.shape_personal_dot_light_unselect);
            addView(inflate);
            dotViews.add(imageView);
        }
        if (dotViews.size() > 0) {
            dotViews.get(0).setImageResource(R.drawable.shape_personal_dot_light_select);
        }
    }

    public void setIndexSelectedPage(int pageIndex) {
        for (int i = 0; i < dotViews.size(); ++i) {
            // An index outside 0 to size-1 leaves every dot unselected instead of failing.
            if (i == pageIndex) {
                dotViews.get(i).setImageResource(R.drawable.shape_index_light_select);
            } else {
                dotViews.get(i).setImageResource(R.drawable.shape_index_light_unselect);
            }
        }
    }

    public void setPersonalSelectedPage(int pageIndex) {
        for (int i = 0; i < dotViews.size(); ++i) {
            if (i == pageIndex) {
                dotViews.get(i).setImageResource(R.drawable.shape_personal_dot_light_select);
            } else {
                dotViews.get(i).setImageResource(R.drawable.shape_personal_dot_light_unselect);
            }
        }
    }

    /**
     * Gift-style counterpart that pairs with setupGiftDots.
     */
    public void setSelectedPage(int pageIndex) {
        for (int i = 0; i < dotViews.size(); ++i) {
            if (i == pageIndex) {
                dotViews.get(i).setImageResource(R.drawable.shape_gift_dot_light_select);
            } else {
                dotViews.get(i).setImageResource(R.drawable.shape_gift_dot_light_unselect);
            }
        }
    }


}
