/*
 * The face beauty panel (layout_face_beauty_control): skin, face shape and filter tabs over their
 * items, the intensity slider (the picked item's value) and reset.
 */
package com.eltalin.beauty.faceunity.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.beauty.R;
import com.eltalin.beauty.databinding.LayoutFaceBeautyControlBinding;

import java.util.Arrays;

public class FaceBeautyControlView extends FrameLayout {
    private final LayoutFaceBeautyControlBinding binding;

    public FaceBeautyControlView(Context context) {
        this(context, null);
    }

    public FaceBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutFaceBeautyControlBinding.inflate(LayoutInflater.from(context), this, true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> pick(adapter.getItem(position)[0]));
        binding.beautyRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        binding.beautySeekBar.setOnProgressChangeListener((seekBar, value, fromUser) -> {
            binding.tvSeekbarValue.setText(String.valueOf(value));
            if (fromUser) {
                dataFactory.setParam(picked, value / 100.0);
            }
        });
        binding.ivReset.setOnClickListener(v -> {
            for (String[][] tab : TABS) {
                for (String[] item : tab) {
                    dataFactory.setParam(item[0], 0);
                }
            }
            pick(picked);
        });
    }

    public LayoutFaceBeautyControlBinding getBinding() {
        return binding;
    }

    // the beauty settings the panel edits
    private beauty.FaceBeautyDataFactory dataFactory;

    /** Each tab's items: a FaceUnity beauty parameter (the factory's names) and its word; values 0..1 on a 0..100 slider. */
    private static final String[][][] TABS = {
            {{"blur", "磨皮"}, {"white", "美白"}, {"red", "红润"}},
            {{"cheek_thinning", "瘦脸"}, {"eye_enlarging", "大眼"}},
            {{"filter_level", "滤镜强度"}}};
    private String picked;

    private final BaseQuickAdapter<String[], BaseViewHolder> adapter = new BaseQuickAdapter<String[], BaseViewHolder>(R.layout.item_face_beauty) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, String[] item) {
            ((TextView) holder.itemView).setText(item[1]);
            holder.itemView.setSelected(item[0].equals(picked));
        }
    };

    public void bindDataFactory(beauty.FaceBeautyDataFactory dataFactory) {
        this.dataFactory = dataFactory;
        binding.beautyRadioGroup.check(R.id.beauty_radio_skin_beauty);
    }

    /** Lists the checked tab's items with its first picked, or folds the items when no tab is checked. */
    private void showTab(int checkedId) {
        binding.fytBottomView.setVisibility(checkedId == NO_ID ? GONE : VISIBLE);
        if (checkedId != NO_ID) {
            adapter.setList(Arrays.asList(TABS[binding.beautyRadioGroup.indexOfChild(findViewById(checkedId))]));
            pick(adapter.getItem(0)[0]);
        }
    }

    /** Shows the item's value on the slider; the slider then sets it. */
    private void pick(String name) {
        picked = name;
        int value = (int) Math.round(dataFactory.getParam(name) * 100);
        binding.beautySeekBar.setValue(value);
        binding.tvSeekbarValue.setText(String.valueOf(value));
        adapter.notifyDataSetChanged();
    }

    /** Folds the panel's item list away (a touch outside the panel). */
    public void hideControlView() {
        binding.beautyRadioGroup.check(NO_ID);
        binding.fytBottomView.setVisibility(GONE);
    }
}
