/*
 * Lets the user pick up to three skill labels from a list passed in under the intent extra
 * "skill_label_list", showing each label as a TextView inside a FlowLayout. installViews binds the
 * views, reads the list and then builds one child per label, counting the labels that arrive
 * already selected. Every tap goes through countAndLimitChild, which refuses a fourth selection
 * and keeps the confirm button enabled only while something is selected. On confirm, each child's
 * selected flag is copied back onto the label at the same index, and the whole list is returned as
 * the activity result.
 */
package com.eltalin.mine.skill;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.base.widget.FlowLayout;
import com.eltalin.mine.R;

import java.util.ArrayList;

// 技能标签 多选模式

public class SkillLabelChooseActivity<T extends SkillReviewDetail.TagBean> extends BaseActivity {

    private FlowLayout labelLayout;
    private TextView confirmButton;

    private ArrayList<T> labels;

    /**
     * Number of label views currently selected. initData seeds it from the labels that arrive
     * selected, and changeSelectedView changes it by one on each toggle.
     */
    private int selectedCount = 0;

    private void loadLabelList() {
        labels = (ArrayList<T>) getIntent().getSerializableExtra("skill_label_list");
    }

    private void updateConfirmEnabled(){
        confirmButton.setEnabled(selectedCount >= 1);
    }

    View.OnClickListener childClickListener = v -> {
        countAndLimitChild(v);
    };

    /**
     * The count is adjusted from the state before the flip, so selecting adds one and deselecting
     * subtracts one.
     */
    public void changeSelectedView(View v) {
        boolean selected = v.isSelected();
        if (selected) {
            selectedCount--;
        } else {
            selectedCount++;
        }
        v.setSelected(!selected);
    }


    // 最多选择 3 个标签，已选中的可以取消
    public void countAndLimitChild(View v) {
        // With three already chosen, a tap on an unselected view is ignored. A selected view can
        // always be turned off; for example, with a count of 3, tapping a selected label drops the
        // count to 2.
        if (selectedCount >= 3 && !v.isSelected()) {

        } else {
            changeSelectedView(v);
            updateConfirmEnabled();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_skilllabel_choose;
    }

    protected void initData() {

        if(labels == null){
            return ;
        }
        for (T label : labels
        ) {
            // The child is inflated with labelLayout as its parent but is not attached to it.
            // Children are added in list order, so child i matches labels.get(i), which
            // collectSelectedLabels depends on.
            TextView tv = LayoutInflater.from(this).inflate(R.layout.flowlayout_skilllabel_group, labelLayout, false).findViewById(R.id.tvLabelSkill);
            tv.setText(label.getLabel());
            tv.setSelected(label.isSelected());
            if(label.isSelected()){
                selectedCount++;
            }
            tv.setOnClickListener(childClickListener);
            labelLayout.addView(tv);
        }

        // Starts the confirm button enabled when at least one label arrived selected.
        confirmButton.setEnabled(selectedCount>0);

    }

    @Override
    public void installViews() {

        confirmButton = findViewById(R.id.tvLabelConfirm);
        labelLayout = findViewById(R.id.skillLabelChoose);


        confirmButton.setOnClickListener(this);
        // Starts disabled; initData or the first selection turns it on.
        confirmButton.setEnabled(false);

        // The list must be loaded before initData. If the extra is missing, initData returns early
        // and the layout stays empty.
        loadLabelList();
        initData();
    }






    @Override
    public void onClick(View v) {
        if (R.id.tvLabelConfirm == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("skill_label_list", collectSelectedLabels());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns the same list that was passed in, with every label's flag updated from its view, not
     * only the selected labels.
     */
    public ArrayList<T> collectSelectedLabels() {

        int childCount = labelLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View v = labelLayout.getChildAt(i);
            labels.get(i).setSelected(v.isSelected());
        }
        return labels;
    }


}
