/*
 * Emoticon keyboard panel that inflates a pager, a page indicator and a toolbar, and keeps them in
 * step by listening to both the pager and the toolbar. setAdapter adds one toolbar button per page
 * set before handing the adapter to the pager. Toolbar taps move the pager to that set, and pager
 * callbacks reset or move the indicator. A page-set change highlights the matching toolbar button
 * by its id.
 */
package com.eltalin.base.richtext.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.R;
import com.eltalin.base.widget.emticonnskeyboard.AutoHeightLayout;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsFuncView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsIndicatorView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsToolBarView;
import com.eltalin.base.widget.emticonnskeyboard.adapter.PageSetAdapter;

import java.util.ArrayList;

import pageset.EmojiPageSet;

public class EmojiView extends AutoHeightLayout implements EmoticonsFuncView.OnIndicatorListener, EmoticonsToolBarView.OnToolBarItemClickListener {


    private EmoticonsFuncView funcView;
    private EmoticonsIndicatorView indicatorView;
    private EmoticonsToolBarView toolBarView;
    private Context context;

    /**
     * Only the attribute-set constructor exists, so the view is meant to be created from XML
     * layouts.
     */
    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The inflated layout must contain view_epv, view_eiv and view_etv; listeners are attached
        // right after lookup, so callbacks can arrive as soon as an adapter is set.
        inflate(context, R.layout.layout_chatinput_emoji, this);
        this.context = context;
        funcView =  findViewById(R.id.view_epv);
        indicatorView = findViewById(R.id.view_eiv);
        toolBarView = findViewById(R.id.view_etv);

        funcView.setOnIndicatorListener(this);
        toolBarView.setOnToolBarItemClickListener(this);
    }


    public void setAdapter(PageSetAdapter pageSetAdapter) {
        // A null adapter or a null page-set list adds no buttons, but still reaches the pager's
        // setAdapter.
        if (pageSetAdapter != null) {
            ArrayList<EmojiPageSet> emojiPageSetEntityList = pageSetAdapter.getPageSetList();
            if (emojiPageSetEntityList != null) {
                for (EmojiPageSet pageSetEntity : emojiPageSetEntityList) {
                    // Buttons are added in page-set list order, one per set, and are later
                    // selected by set id.
                    toolBarView.addToolButton(pageSetEntity);//add tool button
                }
            }
        }
        funcView.setAdapter(pageSetAdapter);
    }

    @Override
    public void onTabSelected(int tabPosition) {

    }

    @Override
    public void onIndicatorReset(int count, EmojiPageSet emojiPageSetEntity) {
        indicatorView.reset(count, emojiPageSetEntity);
    }

    @Override
    public void onIndicatorChanged(int index, int count, EmojiPageSet emojiPageSetEntity) {
        indicatorView.update(index, count, emojiPageSetEntity);
    }

    @Override
    public void onToolBarItemClick(EmojiPageSet emojiPageSetEntity) {
        funcView.setCurrentPageSet(emojiPageSetEntity);
    }

    @Override
    public void onPageSetChanged(EmojiPageSet setEntity) {
        toolBarView.setToolBtnSelect(setEntity.getId());
    }
}
