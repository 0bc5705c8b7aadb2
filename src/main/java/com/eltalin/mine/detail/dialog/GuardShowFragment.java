/*
 * Shows one user's guard info inside a dialog managed by GuardDialogManager. newInstance puts the
 * PersonalDetail into the arguments, and onCreateView inflates the layout and passes it to
 * fillViews. fillViews reads the detail back, fills the avatars, the guard number and the guard
 * time, and picks the button text. It does this by checking whether a guard exists and whether the
 * page owner is the signed-in session user. The same owner check decides on click whether the
 * manager dismisses the dialog or opens guarding.
 */
package com.eltalin.mine.detail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalGuard;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import util.DateUtils;

public class GuardShowFragment extends Fragment {

    /**
     * Set only by fillViews from the arguments, so it stays null until the view is built.
     */
    private PersonalDetail personalDetail;

    /**
     * Attached only after fillViews has passed its null checks, so personalDetail and its basic
     * part are present whenever this runs.
     */
    private void onGuardClick(View v) {
        // The owner of the page closes the dialog, anyone else goes on to guard
        if (TextUtils.equals(personalDetail.getBasic().getUserId(), UserSession.getUserId())) {
            GuardDialogManager.getInstance().dismiss();
        } else {
            GuardDialogManager.getInstance().openGuard();
        }
    }

    private static void onCloseClick(View v) {
        GuardDialogManager.getInstance().dismiss();
    }

    /**
     * The detail travels as a Serializable in the arguments rather than a field, so it survives
     * fragment recreation; fillViews reads it back under the same key.
     */
    public static GuardShowFragment newInstance(PersonalDetail personalDetail) {

        GuardShowFragment fragment = new GuardShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_personal_detail", personalDetail);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Returns early, leaving the layout's default texts and no click listeners, when the
     * arguments, the detail or its basic part is missing.
     */
    public void fillViews(View mainView) {
        if (getArguments() != null) {
            personalDetail = (PersonalDetail) getArguments().getSerializable("key_personal_detail");
        }
        if (personalDetail == null) {
            return;
        }

        if (personalDetail.getBasic() == null) {
            return;
        }

        RoundImageView sayuAvatar = mainView.findViewById(R.id.sayu_avater);
        RoundImageView guardAvatar = mainView.findViewById(R.id.guard_avater);
        TextView userIdTxt = mainView.findViewById(R.id.guard_user_id);
        TextView timeTv = mainView.findViewById(R.id.guard_time_tv);
        TextView txtCommit = mainView.findViewById(R.id.commit_tv);


        ImageLoader.loadImage(getActivity(), personalDetail.getBasic().getPortraitUrl(), sayuAvatar);
        PersonalGuard personalGuard = personalDetail.getGuard();
        if (this.getActivity() != null) {
            userIdTxt.setText(this.getActivity().getString(R.string.guard_label));
        }

        // Starts at zero so the no-guard branch shows a zero time; the guard branch overwrites it
        // with the formatted guard time.
        timeTv.setText(getString(R.string.guard_time, String.valueOf(0)));

        // A guard object whose guardUid is 0 counts as no guard, so both a null guard and a zero
        // uid take the else branch.
        if (personalGuard != null && personalGuard.getGuardUid() != 0) {
                userIdTxt.setText(String.valueOf(personalGuard.getGuardNum()));
            if (TextUtils.equals(personalDetail.getBasic().getUserId(), UserSession.getUserId())) {
                txtCommit.setText(R.string.str_close);
            } else {
                txtCommit.setText(R.string.str_repalce);
            }

            ImageLoader.loadImage(getActivity(), personalDetail.getGuard().getPortraitUrl(), guardAvatar);
            timeTv.setText(getString(R.string.guard_time, DateUtils.formatDate(personalGuard.getGuardTime())));
        } else {
            if (TextUtils.equals(personalDetail.getBasic().getUserId(), UserSession.getUserId())) {
                txtCommit.setText(R.string.str_close);
            } else {
                txtCommit.setText("守护TA");
            }
        }

        txtCommit.setOnClickListener(this::onGuardClick);
        mainView.findViewById(R.id.close_dialog).setOnClickListener(GuardShowFragment::onCloseClick);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from XML are ignored and the
        // hosting dialog decides the size.
        View view = inflater.inflate(R.layout.fragment_guard_show, null);
        fillViews(view);
        return view;
    }
}
