/*
 * Lays out one child view per adapter item in a LinearLayout and tags each child with its position
 * as "<position>tag". The notify methods use that tag to find a view to rebind or remove. Every
 * method reads the adapter, so setAdapter must run before any notify call; notifyDataSetChanged
 * rebuilds all children from scratch.
 */
package com.eltalin.mine.widget.item_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import fj.ItemAdapter;
import fj.ItemViewHolder;
import fj.ItemContainer;

public class MyItemLinearLayout<D ,VH extends ItemViewHolder, A extends ItemAdapter<D ,VH>> extends LinearLayout implements ItemContainer<D> {
    public MyItemLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private A adapter;

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        adapter.attachContainer(this);
    }

    /**
     * Accepts positions from 0 up to and including the current child count.
     */
    private void checkIndex(int postion){
        if(postion < 0||postion>getChildCount()){
            throw  new IndexOutOfBoundsException("无法查找当前index的子view");
        }
    }

    // children are looked up by their "<position>tag" tag
    private void bindAllChildren(){
        // Expects the adapter's item count to already equal the remaining child count, so the data
        // must be updated before notifyItemRemoved. Retagging here keeps each tag equal to its
        // child index.
        for (int i = 0; i <adapter.getItemCount(); i++) {
            View view = getChildAt(i);
            view.setTag(i+"tag");
            VH holder = adapter.getViewHolder(view,i);
            adapter.bindView(getContext(),holder,view,i);
        }
    }

    @Override
    public void notifyItemChanged(int index) {
        checkIndex(index);
        View view = findViewWithTag(index+"tag");
        if(view != null){
            VH holder = adapter.getViewHolder(view,index);
            adapter.bindView(getContext(),holder,view,index);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = adapter.createView(getContext(),i);
            view.setTag(i+"tag");
            VH holder = adapter.getViewHolder(view,i);
            adapter.bindView(getContext(),holder,view,i);

            addView(view);
        }

    }

    @Override
    public void notifyItemRemoved(int postion) {
        checkIndex(postion);
        // Removing position 1 from children tagged 0tag, 1tag and 2tag leaves 0tag and 2tag, which
        // bindAllChildren then rebinds as 0tag and 1tag.
        View remove = findViewWithTag(postion + "tag");
        if(remove != null){
            removeView(remove);
        }
        bindAllChildren();
    }
}
