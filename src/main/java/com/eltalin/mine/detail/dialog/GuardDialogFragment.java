/*
 * Bottom dialog that hosts two pages, a guard display page and a guard purchase page, in a view
 * pager the user cannot swipe. The pages move the pager only through GuardDialogManager: the
 * dialog registers itself as the listener when its view is bound, so showFirstPage, next and close
 * reach this instance. It unregisters when dismissed. The PersonalDetail passed in the arguments
 * under "key_personal_detail" is handed on to both pages.
 */
package com.eltalin.mine.detail.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.widget.viewpager.NoScrollWrapHeightViewPager;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.mine.R;

import java.util.ArrayList;
import java.util.List;

public class GuardDialogFragment extends BottomBaseDialogFragment implements GuardDialogManager.GuardDialogListener {

    private PersonalDetail personalDetail;

    private NoScrollWrapHeightViewPager viewPager;

    @Override
    public void showFirstPage() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void bindView(View rootView) {
        if (getArguments() != null) {
            personalDetail = (PersonalDetail) getArguments().getSerializable("key_personal_detail");
        }
        // Without the detail, no pages are created and no listener is registered.
        if (personalDetail == null) return;

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(GuardShowFragment.newInstance(personalDetail));
        fragmentList.add(GuardOpenFragment.newInstance(personalDetail));

        List<String> titles = new ArrayList<>();
        // The titles are blank because the pager shows no tab text. Their count must match the
        // fragment list.
        titles.add("");
        titles.add("");
        viewPager = rootView.findViewById(R.id.main_view_pager);
        viewPager.setNoScroll(true);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching pages does not recreate them.
        viewPager.setOffscreenPageLimit(titles.size());
        // Registration pairs with unregistration in onDismiss, which drops this instance from the
        // manager once the dialog goes away.
        GuardDialogManager.getInstance().registerListener(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        GuardDialogManager.getInstance().unregisterListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_guard;
    }

    @Override
    public void close() {
        // Dismissing leads to onDismiss, which also unregisters the listener.
        dismiss();
    }

    @Override
    public void next() {
        // Page 1 is the GuardOpenFragment added second in bindView.
        viewPager.setCurrentItem(1);
    }

}
