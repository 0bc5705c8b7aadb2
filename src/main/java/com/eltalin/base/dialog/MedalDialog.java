/*
 * Shows achievement medals one at a time, starting with the medal passed as the "medal_msg"
 * argument. index points at the next medal to show: showCurrentMedal draws that medal and then
 * advances index. Each tap on the search button opens the current medal's page, then either shows
 * the next medal or, once all have been shown, notifies the listener and closes.
 */
package com.eltalin.base.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.user.AchieveBean;

import java.util.ArrayList;
import java.util.List;

import navigation.WebNavigator;

public class MedalDialog extends CenterBaseDialogFragment {

    private List<AchieveBean> medals;
    private AchieveBean currentMedal;
    /**
     * Index of the next medal to display, not of the one on screen; it equals medals.size() once
     * the last medal has been shown.
     */
    private int index = 0;
    private MedalDialogListener listener;
    private ImageView iconView;
    private TextView descText;
    private TextView nameText;


    private void showCurrentMedal() {
        // Does nothing once the list is used up, leaving the last medal on screen and index
        // unchanged.
        if (medals.isEmpty() || index >= medals.size()) {
            return;
        }
        currentMedal = medals.get(index);
        Glide.with(getContext()).load(currentMedal.getIcon()).into(iconView);
        descText.setText(currentMedal.getDesc());
        nameText.setText(currentMedal.getName());
        index++;
    }

    /**
     * Creates the list on first use. A medal added after bindView is picked up by later taps,
     * because the click handler compares index with the list's current size.
     */
    public void addMedal(AchieveBean medal) {
        if (medals == null) {
            medals = new ArrayList<>();
        }
        medals.add(medal);
    }

    public void setListener(MedalDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View v) {
        // bindView keeps medals added earlier and puts the argument medal first.
        if (medals == null) {
            medals = new ArrayList<>();
        }
        if (getArguments() != null) {
            AchieveBean medal = (AchieveBean) getArguments().getParcelable("medal_msg");
            medals.add(0, medal);
        }
        iconView = (ImageView) findViewById(R.id.img_icon);
        descText = (TextView) findViewById(R.id.tv_content1);
        nameText = (TextView) findViewById(R.id.tv_content2);

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMedal != null) {
                    // Appends the user id to the medal's URL as an extra "&targetUid=" parameter.
                    WebNavigator.openUrl(currentMedal.getUrl() + "&targetUid=" + UserSession.getUserId());

                }
                // Example with one medal: the first showCurrentMedal sets index to 1, so the first
                // tap finds index == size 1 and finishes. If a second medal was added, the first
                // tap shows it (index becomes 2) and the second tap finishes.
                if (index == medals.size()) {
                    if (listener != null) {
                        listener.selectSubmit();
                        listener = null;
                    }
                    dismissAllowingStateLoss();
                } else {
                    showCurrentMedal();
                }
            }
        });

        showCurrentMedal();

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_medal;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Notifies the listener on any dismissal, so closing the dialog by other means also
        // reaches selectSubmit.
        if (listener != null) {
            listener.selectSubmit();
        }
        super.onDismiss(dialog);
    }

    public interface MedalDialogListener {
        void selectSubmit();
    }
}
