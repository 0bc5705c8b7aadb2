/*
 * Builds a reusable title bar by inflating a fixed layout into itself and offering setters that
 * show, hide and fill a left button or left text, a centered title, a right button, right text or
 * a custom right view, and a divider line. The constructor runs init and then initViews, which
 * look up every child view once; all later setters work on those cached references, so the layout
 * must contain each id looked up. Visibility changes go through showView and hideView, which only
 * switch between VISIBLE and GONE. The preset methods setTitle, setTitleOnly and showTitleAndRight
 * each fix a set of visible sections before they fill in the title or icon.
 */
package com.eltalin.commonwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eltalin.language.AppLanguageUtils;

public class TitleBar extends LinearLayout {
    /**
     * Kept from construction so ContextCompat can resolve color resource ids; resources is used to
     * resolve string resource ids.
     */
    private Context context;
    private Resources resources;
    /**
     * Public and hidden by initViews; setLineViewVisibility is the method that shows it again.
     */
    public View topLine;
    private TextView titleView;
    private ImageView leftIcon;
    private View titleContainer = null;
    private TextView rightTextView;
    private RelativeLayout leftLayout, rightLayout;
    private LinearLayout topLayout, rightContentLayout;
    private ImageView rightIcon;
    private TextView leftTextView;
    private View statusBarLayout;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void initViews(Context context) {
        // Inflating with this bar as the root attaches the layout and returns the root, so
        // titleContainer is the TitleBar itself and showView(titleContainer) changes the bar's own
        // visibility.
        titleContainer = LayoutInflater.from(context).inflate(R.layout.titlebar_default, this);
        topLayout = (LinearLayout) titleContainer.findViewById(R.id.layout_top);
        leftIcon = (ImageView) titleContainer.findViewById(R.id.iv_left);
        leftLayout = (RelativeLayout) titleContainer.findViewById(R.id.rl_left);
        titleView = (TextView) titleContainer.findViewById(R.id.tv_title_content);
        rightLayout = (RelativeLayout) titleContainer.findViewById(R.id.rl_right);
        rightTextView = (TextView) titleContainer.findViewById(R.id.tv_title_right);
        rightIcon = (ImageView) titleContainer.findViewById(R.id.iv_title_right);
        topLine = titleContainer.findViewById(R.id.top_line);
        topLine.setVisibility(GONE);

        leftTextView = (TextView) findViewById(R.id.tv_title_left);
        rightContentLayout = (LinearLayout) findViewById(R.id.right_content_layout);

        statusBarLayout = findViewById(R.id.statubar_layout);
    }

    /**
     * Only a VISIBLE view is changed, so a view that is INVISIBLE stays INVISIBLE and keeps its
     * space.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 基本初始化
     *
     * @param context
     */
    private void init(Context context) {
        resources = getResources();
        this.context = context;
        initViews(context);
    }

    /**
     * 显示隐藏布局
     *
     * @param view
     */
    private void showView(View view) {
        // Only a GONE view is made visible; an INVISIBLE view is left as it is.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the title, left and right sections, then passes right to setRightDrawable, where null
     * hides the right section again.
     */
    public void showTitleAndRight(Object title, Integer right) {
        showView(titleContainer);
        showView(titleView);
        showView(leftIcon);
        showView(leftLayout);
        showView(rightLayout);

        setTitleContent(title);
        setRightDrawable(right);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 设置背景颜色
     *
     * @param colorId
     */
    public void setBackground(int colorId) {
        // colorId is a color resource id, not a color value; zero or negative ids are ignored, and
        // the color is applied to topLayout rather than to the bar itself.
        if (colorId > 0)
            topLayout.setBackgroundColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * The platform method is overridden with resource-id meaning: a packed ARGB value such as
     * 0xFFFFFFFF is negative as an int, so it is ignored here.
     */
    @Override
    public void setBackgroundColor(int colorId) {
        setBackground(colorId);
    }

    public void setBgColor(int colorId) {
        setBackground(colorId);
    }

    public void setLeftBtnListener(View.OnClickListener onClickListener) {
        leftLayout.setOnClickListener(onClickListener);
    }

    /**
     * 设置左边按钮
     *
     * @param drawable -1：隐藏
     */
    public void setLeftDrawable(Integer drawable) {
        // The icon is shown first, so only the null case hides it; for zero or negative values
        // only leftLayout is hidden, e.g. -1 leaves the icon VISIBLE inside a GONE container.
        showView(leftIcon);

        if (drawable == null) {
            hideView(leftIcon);
            hideView(leftLayout);
        } else if (drawable > 0) {
            leftIcon.setImageResource(drawable);
            showView(leftIcon);
            showView(leftLayout);
        } else {
            hideView(leftLayout);
        }
    }

    public void setLeftText(String text) {
        // Switches the left side to text mode: the button layout and icon are hidden and the text
        // view is shown; setLeftTextColor switches to text mode in the same way.
        leftLayout.setVisibility(View.GONE);
        leftIcon.setVisibility(GONE);
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setText(AppLanguageUtils.format(text));
    }

    public void setLeftTextColor(int colorId) {
        leftLayout.setVisibility(View.GONE);
        leftIcon.setVisibility(GONE);
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setTextColor(ContextCompat.getColor(context, colorId));
    }

    public void setLeftTextListener(View.OnClickListener onClickListener) {
        leftTextView.setOnClickListener(onClickListener);
    }

    public void setLineViewVisibility(int visibility) {
        topLine.setVisibility(visibility);
    }

    public void setOnlyUpdateTitle(Object title) {
        setTitleContent(title);
    }

    public void setRightBtnListener(View.OnClickListener onClickListener) {
        rightLayout.setOnClickListener(onClickListener);
    }

    /**
     * 设置右边的文字内容
     *
     * @param content
     */
    public void setRightContent(Object content) {
        showView(rightTextView);
        showView(rightLayout);
        // Both views are shown first and hidden again only on null, so the final state depends
        // only on content and not on earlier calls.
        if (content == null) {
            hideView(rightLayout);
            hideView(rightTextView);
        } else {
            if (content instanceof String) {
                rightTextView.setText(AppLanguageUtils.format((String) content));
            } else {
                // Any non-String is cast to int, so it must be an Integer string resource id;
                // another type throws ClassCastException, which is not caught here.
                rightTextView.setText(resources.getString((int) content));
            }
        }
    }

    /**
     * 设置右边按钮
     *
     * @param drawable
     */
    public void setRightDrawable(Integer drawable) {
        showView(rightLayout);
        showView(rightIcon);
        if (drawable == null) {
            hideView(rightIcon);
            hideView(rightLayout);
        } else {
            // Unlike setLeftDrawable, there is no positive check: any non-null value is passed to
            // setImageResource.
            rightIcon.setImageResource(drawable);
        }
    }

    public void setRightLayout(View view) {
        showView(rightLayout);
        showView(rightContentLayout);
        // Earlier children are removed, so only the most recently passed view is shown.
        rightContentLayout.removeAllViews();
        rightContentLayout.addView(view);
    }

    public void setRightTextColor(int colorId) {
        if (colorId > 0) {
            rightTextView.setTextColor(ContextCompat.getColor(context, colorId));
        }
    }


    public void setRightTextSize(int spId) {
        if (spId > 0) {
            // The number is used directly as a size in sp; zero or less is ignored.
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spId);
        }

    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(Object title) {
        showView(titleContainer);
        showView(titleView);
        showView(leftIcon);
        showView(leftLayout);
        // The right section is hidden, so right content must be set after this call to show it.
        hideView(rightLayout);
        setTitleContent(title);
    }

    /**
     * 标题栏字体加粗
     */
    public void setTitleBold(boolean isBold) {
        TextPaint paint = titleView.getPaint();
        // Fake bold is applied to the title TextView's own paint, so it affects all text drawn in
        // the title.
        paint.setFakeBoldText(isBold);
    }

    /**
     * 设置对应的标题属性
     *
     * @param colorId
     */
    public void setTitleColor(int colorId) {
        if (colorId > 0) {
            titleView.setTextColor(ContextCompat.getColor(context, colorId));
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleContent(Object title) {
        // Null leaves the current title text unchanged.
        if (title == null) return;

        try {
            if (title instanceof String) {
                titleView.setText(AppLanguageUtils.format((String) title));
            } else {
                // An exception from the cast or the resource lookup is swallowed, and the title
                // keeps its previous text.
                titleView.setText(resources.getString((int) title));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 仅显示标题
     *
     * @param title
     */
    public void setTitleOnly(Object title) {
        showView(titleContainer);
        showView(titleView);
        hideView(leftIcon);
        hideView(leftLayout);
        hideView(rightLayout);
        setTitleContent(title);
    }


    // a user's own moments page: the title and the publish icon on the right
    public void setTitleWithRightIcon(int title, int icon) {
        setTitle(title);
        setRightDrawable(icon);
    }
}
