/*
 * Shows a family level as a number with a tier badge and, optionally, a long badge, inside a
 * FrameLayout inflated from layout_family_level. The constructor inflates the layout and caches
 * the three child views, so setLevel works only on a constructed view. setLevel derives the tier
 * from the level and picks both images by name through loadDrawable.
 */
package com.eltalin.mine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.mine.R;

public class FamilyLevelView extends FrameLayout {
    private final Context context;
    private TextView levelText;
    private ImageView levelIcon;
    private ImageView longIcon;

    /**
     * Looks the name up as a mipmap first, then as a drawable of the same name. When neither
     * exists the id stays 0, getDrawable throws, and the catch returns null, which clears the
     * target ImageView.
     */
    public static Drawable loadDrawable(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        if (resId <= 0) {
            resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        try {
            return context.getResources().getDrawable(resId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public FamilyLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_family_level, this, true);
        longIcon = rootView.findViewById(R.id.ivLong);
        levelIcon = rootView.findViewById(R.id.level_icon);
        levelText = rootView.findViewById(R.id.level_tv);
    }

    public void init(Context context, AttributeSet attrs) {


    }

    // type 1 hides the long icon, type 2 shows it
    public void setLevel(int level, int type) {

        if (type == 1) {
            longIcon.setVisibility(GONE);
        } else if (type == 2) {
            longIcon.setVisibility(VISIBLE);
        }
        // The tier is level/4+1, so levels 0 to 3 give tier 1 and 4 to 7 give tier 2. For level 9,
        // 9/4+1 = 3 selects icon_family_level_3 and icon_family_head_level_3, and the text shows
        // 9.
        int genel = 1;
        int familyLevel = 1;
        if (level > 0) {
            genel = level/4+1;
            familyLevel = genel;
        } else {
            level = 1;
        }

        // Only type 2 loads a long-badge image; any type other than 1 or 2 leaves the long icon as
        // it was.
        if (type == 1) {
            longIcon.setVisibility(GONE);
        } else if (type == 2) {
            longIcon.setVisibility(VISIBLE);
            Drawable drawable = loadDrawable(context, "icon_family_level_" + genel);
            longIcon.setImageDrawable(drawable);
        }
        levelText.setText(level + "");
        Drawable drawable = loadDrawable(context, "icon_family_head_level_" + familyLevel);
        levelIcon.setImageDrawable(drawable);
    }
}
