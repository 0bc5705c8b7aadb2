/*
 * Shows the fruit game rules in a bottom sheet. Once the views are bound, it requests the rules
 * from the chat-room module and fills a rule text plus eight name and proportion label pairs by
 * position. bindView must run before the response arrives, because onSuccess writes straight into
 * the views collected there. onStart sizes the window to the full screen width and a fixed height.
 */
package com.eltalin.room.dialog.game;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.game.FruitGameRules;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class FruitRulesDialogFragment extends BottomBaseDialogFragment {
    private TextView ruleTextView;
    /**
     * Filled in bindView in layout order, so index i here and index i in proportionViews belong to
     * the same rule row; each list holds exactly eight views.
     */
    private List<TextView> fruitTypeViews =new ArrayList<>();
    private List<TextView> proportionViews =new ArrayList<>();
    @Override
    public void bindView(View v) {
        ruleTextView =v.findViewById(R.id.ruletext_tv);
        fruitTypeViews.clear();
        proportionViews.clear();
        fruitTypeViews.add(v.findViewById(R.id.fruit_type1));
        fruitTypeViews.add(v.findViewById(R.id.fruit_type2));
        fruitTypeViews.add(v.findViewById(R.id.fruit_type3));
        fruitTypeViews.add(v.findViewById(R.id.fruit_type4));
        fruitTypeViews.add(v.findViewById(R.id.fruit_type5));
        fruitTypeViews.add(v.findViewById(R.id.fruit_type6));
        fruitTypeViews.add(v.findViewById(R.id.fruit_type7));
        fruitTypeViews.add(v.findViewById(R.id.fruit_type8));

        proportionViews.add(v.findViewById(R.id.proportion_tv1));
        proportionViews.add(v.findViewById(R.id.proportion_tv2));
        proportionViews.add(v.findViewById(R.id.proportion_tv3));
        proportionViews.add(v.findViewById(R.id.proportion_tv4));
        proportionViews.add(v.findViewById(R.id.proportion_tv5));
        proportionViews.add(v.findViewById(R.id.proportion_tv6));
        proportionViews.add(v.findViewById(R.id.proportion_tv7));
        proportionViews.add(v.findViewById(R.id.proportion_tv8));

        v.findViewById(R.id.back_layout).setOnClickListener(v1 -> {
            dismiss();
        });
        // The request starts only after both lists are filled, because the callback indexes into
        // them.
        initData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_fruit_rules;
    }

    public void initData(){
        BizLayer.getInstance().getChatRoomModule().gameRule(new AresSubscriber<FruitGameRules>() {
            @Override
            protected void onSuccess(FruitGameRules fruitGameRules) {
                ruleTextView.setText(fruitGameRules.getRuleText());
                // Entry i of the response goes to row i, so the response may carry at most eight
                // entries. With fewer, the remaining rows keep their layout text.
                for(int i=0;i<fruitGameRules.getAnimalInfos().size();i++){
                    FruitGameRules.AnimalInfos animalInfos=fruitGameRules.getAnimalInfos().get(i);

                    fruitTypeViews.get(i).setText(animalInfos.getName());
                    proportionViews.get(i).setText(animalInfos.getProbability());

                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            // The second setAttributes adds gravity and size on top of the dim already applied.
            // Width is the full screen and height is converted from 610dp.
            lp.gravity = getGravity();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ScreenUtils.dp2px(610f);
            window.setAttributes(lp);
        }
        // Tapping outside the window dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);
    }
}
