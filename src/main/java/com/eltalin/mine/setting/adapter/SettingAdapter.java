/*
 * Binds the general settings list, where most rows show a title, optional content, a message dot
 * and an arrow, while a row flagged as a switch shows a language toggle instead. Flipping that
 * toggle stores the choice, changes the app language and then notifies a registered
 * LanguageChangeListener.
 */
package com.eltalin.mine.setting.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.bt.LanguageConfig;
import com.eltalin.base.network.entity.mine.setting.SettingEntry;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.mine.R;

import util.PreferenceStore;

import com.eltalin.commonwidget.jellytogglebutton.ToggleState;

public class SettingAdapter extends BaseQuickAdapter<SettingEntry, BaseViewHolder> {


    public SettingAdapter() {
        super(R.layout.item_layout_setting);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingEntry item) {
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.content_tv, item.getContent());
        helper.setGone(R.id.content_tv, TextUtils.isEmpty(item.getContent()));
        helper.setVisible(R.id.msg_view, item.isMsgTips());
        // Both branches reset the switch's visibility and listener because rows are recycled, so a
        // plain row never keeps the language listener.
        SwitchView switchView = helper.findView(R.id.sw_language_switch);
        if (item.isSwitch()) {
            // Starts from the stored preference, falling back to
            // AppLanguageUtils.getSystemLanguageIsSc when nothing is stored under the key yet.
            switchView.setChecked(PreferenceStore.getInstance().getBoolean("language_is_s_c", AppLanguageUtils.getSystemLanguageIsSc(getContext())));
            switchView.setVisibility(View.VISIBLE);
            helper.setGone(R.id.content_tv, true);
            helper.setVisible(R.id.msg_view, false);
            helper.setGone(R.id.right_arrow, true);
            switchView.setOnStateChangeListener(this::onLanguageSwitched);
        } else {
            switchView.setOnStateChangeListener(null);
            switchView.setVisibility(View.GONE);
            helper.setGone(R.id.right_arrow, false);

        }
    }

    private SettingAdapter.LanguageChangeListener languageListener;

    public void setLanguageListener(SettingAdapter.LanguageChangeListener languageListener) {
        this.languageListener = languageListener;
    }

    private void onLanguageSwitched(float progress, ToggleState state, JellyToggleButton event) {
        new StringBuilder().append("switch-state").append(state.name());

        //"CN" 简 "TW" 繁
        if (state == ToggleState.RIGHT || state == ToggleState.LEFT) {

            // RIGHT stores true under the same key convert reads, switches to "CN" and mirrors it
            // in LanguageConfig.language; LEFT does the same with false and "TW".
            if (state == ToggleState.RIGHT) {
                PreferenceStore.getInstance().put("language_is_s_c", Boolean.TRUE);
                AppLanguageUtils.changeAppLanguage(getContext(), "CN");
                LanguageConfig.language = "CN";
            } else {
                PreferenceStore.getInstance().put("language_is_s_c", Boolean.FALSE);
                AppLanguageUtils.changeAppLanguage(getContext(), "TW");
                LanguageConfig.language = "TW";
            }
            // Runs only after the language is already applied, so anything the listener reloads
            // sees the new setting.
            if (languageListener != null) {
                languageListener.onLanguageChanged();
            }
        }
    }

    public interface LanguageChangeListener {
        void onLanguageChanged();
    }
}
