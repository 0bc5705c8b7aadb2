/*
 * Builds the settings screen as a RecyclerView list of SettingEntry rows, each tagged with an int
 * type, and routes row clicks by that type to other screens, web pages or confirm dialogs. Three
 * rows carry a tip dot read from AutoExchangeConfig, and the first click clears it. The
 * clear-cache and exit rows pass a ClearCacheListener or ExitAppListener to DialogHelper. Those
 * listeners call back into clearWebCache, findPositionOfType, getAdapter and messageService, which
 * are package-private so the listeners can reach them. A language change finishes every activity
 * on the ActivityStack and starts the app again from its launcher intent.
 */
package com.eltalin.mine.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.mine.setting.SettingEntry;
import com.eltalin.base.util.feedback.FeedbackUtil;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.mine.R;
import com.eltalin.mine.setting.adapter.SettingAdapter;

import common.AutoExchangeConfig;
import helper.DialogHelper;
import util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

import cache.CacheManager;

import util.ActivityStack;
import util.GameFileHelper;

import core.AgoraConfig;
import core.AppConfigManager;

import navigation.RoomPageNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

@Route(path = "/setting/SettingActivity")
public class SettingActivity extends BaseActivity {

    /**
     * Created in installViews and reached by the dialog listeners through getAdapter, so it is
     * null until installViews has run.
     */
    private SettingAdapter adapter;

    /**
     * Package-private so ExitAppListener can call init2 on it. It is marked for ARouter's field
     * injection.
     */
    @Autowired
    IMessageService messageService;


    @Override
    public int getLayoutId() {

        return R.layout.activity_setting;

    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(it);
        } catch (android.content.ActivityNotFoundException e) {
            String newUrl = "http://" + url;
            openUrl(newUrl);
        }
    }


    @Override
    public void installViews() {

        mTitleBar.setTitle(mActivity.getString(R.string.setting_str));

        RecyclerView rv = findViewById(R.id.setting_rv);

        adapter = new SettingAdapter();
        // Every open activity is finished first, then relaunchApp starts the launch activity, so
        // no earlier screen is left on the stack.
        adapter.setLanguageListener(new SettingAdapter.LanguageChangeListener() {
            @Override
            public void onLanguageChanged() {
                ActivityStack.getInstance().finishAll();
                relaunchApp();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);

        // Rows appear in list order, not type order: type 12 (permissions) sits at position 3 and
        // type 7 (cache) at position 8. The click handler indexes this same list with the adapter
        // position, so the two must keep the same order.
        List<SettingEntry> list = new ArrayList<SettingEntry>();
        list.add(new SettingEntry(1, mActivity.getString(R.string.setting_account_security)));//账号与安全
        list.add(new SettingEntry(2, mActivity.getString(R.string.setting_notice)).setMsgTips(AutoExchangeConfig.isNoticeTipVisible()));//通知
        list.add(new SettingEntry(3, mActivity.getString(R.string.setting_privacy)).setMsgTips(AutoExchangeConfig.isPrivacyTipVisible()));//隐私
        list.add(new SettingEntry(12, mActivity.getString(R.string.setting_permission)));//权限管理
        list.add(new SettingEntry(4, mActivity.getString(R.string.setting_msg_delete)).setMsgTips(AutoExchangeConfig.isMsgDeleteTipVisible()));//消息删除
        list.add(new SettingEntry(13, mActivity.getString(R.string.setting_beauty)));//美颜
        list.add(new SettingEntry(5, mActivity.getString(R.string.setting_black_list)));//黑名单

        list.add(new SettingEntry(6, mActivity.getString(R.string.setting_teenagers)));//青少年
        // The third argument is the cache size text from getCacheSize. ClearCacheListener later
        // replaces this row with one that shows "0M".
        list.add(new SettingEntry(7, mActivity.getString(R.string.setting_clear_catch), getCacheSize()));//清除缓存
        // Built with the true flag, and its text comes through AppLanguageUtils.format instead of
        // a string resource, as with types 15 to 18.
        list.add(new SettingEntry(8, AppLanguageUtils.format("繁简切换"), true));//繁简切换
        list.add(new SettingEntry(14, mActivity.getString(R.string.setting_network_zhend)));//网络诊断
        list.add(new SettingEntry(15, AppLanguageUtils.format("个人信息收集与使用清单")));//个人信息收集与使用清单
        list.add(new SettingEntry(16, AppLanguageUtils.format("个人信息第三方共享清单")));//个人信息第三方共享清单
        list.add(new SettingEntry(18, AppLanguageUtils.format("隐私政策（摘要）")));//隐私政策（摘要）
        list.add(new SettingEntry(17, AppLanguageUtils.format("个人信息与隐私保护")));//个人信息与隐私保护

        list.add(new SettingEntry(10, mActivity.getString(R.string.setting_about_us)).setMsgTips(AppConfigManager.getInstance().isAboutUsTipVisible()));//关于我们
        list.add(new SettingEntry(11, mActivity.getString(R.string.setting_exit_app)));//退出

        adapter.addData(list);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Drops clicks that FastClickGuard reports as too quick, so a double tap opens a
            // screen only once.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // The adapter's own row object, which the tip cases update in place before redrawing
            // position i.
            SettingEntry entity = (SettingEntry) baseQuickAdapter.getData().get(i);
            switch (list.get(i).getType()) {
                case 1:
                    AccountSecurityActivity.start(mActivity);
                    break;

                case 2://通知设置
                    NewMsgNotifySetActivity.Companion.start(mActivity);
                    // Clearing the stored flag and then reading it back keeps the row's dot in
                    // step with the stored value. notifyItemChanged redraws only this row, and
                    // cases 3 and 4 follow the same pattern.
                    AutoExchangeConfig.setNoticeTipVisible(false);
                    entity.setMsgTips(AutoExchangeConfig.isNoticeTipVisible());
                    adapter.notifyItemChanged(i);
                    break;
                case 3://隐私
                    PrivacyActivity.start(mActivity);
                    AutoExchangeConfig.setPrivacyTipVisible(false);
                    entity.setMsgTips(AutoExchangeConfig.isPrivacyTipVisible());
                    adapter.notifyItemChanged(i);
                    break;
                case 4://消息删除
                    MessageDeleteActivity.start(mActivity);
                    AutoExchangeConfig.setMsgDeleteTipVisible(false);
                    entity.setMsgTips(AutoExchangeConfig.isMsgDeleteTipVisible());
                    adapter.notifyItemChanged(i);
                    break;
                case 5:
                    BlackListActivity.start(mActivity);
                    break;

                case 6://青少年
                    UserProfileNavigator.openTeenagerMode();
                    break;
                case 7://清除缓存
                    // The cache is cleared only after the user confirms; ClearCacheListener then
                    // updates this row.
                    DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.setting_cache_lebel), mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure), new ClearCacheListener(SettingActivity.this));
                    break;
                case 8://切换语言
                    // Does nothing here. Language changes reach this activity only through the
                    // LanguageChangeListener set on the adapter.
                    break;

                case 9://评价
                    String url = "market://details?id=" + getPackageName();
                    openUrl(url);
                    break;

                case 10://关于
                    AboutUsActivity.start(mActivity);
                    break;

                case 11://退出
                    // Exit is confirmed first; ExitAppListener then does the shutdown.
                    DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.setting_exit_lebel), mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure), new ExitAppListener(SettingActivity.this));
                    break;

                case 12://权限管理
                    PermissionsListActivity.start(mActivity);
                    break;

                case 13://美颜
                    RoomPageNavigator.openBeautySettings();
                    break;

                case 14://网络诊断
                    NetworkDiagActivity.start(this);
                    break;

                case 15://个人信息收集与使用清单
                    // The resource string is a format template, and the api_domain resource fills
                    // its placeholder. Case 16 builds its link the same way.
                    String address1 = String.format(getString(com.eltalin.base.R.string.privacy_policy_userInfo), getString(com.eltalin.base.R.string.api_domain));
                    WebNavigator.openWeb(address1);
                    break;

                case 16://个人信息第三方共享清单
                    String address2 = String.format(getString(com.eltalin.base.R.string.privacy_policy_index3), getString(com.eltalin.base.R.string.api_domain));
                    WebNavigator.openWeb(address2);
                    break;

                case 17://个人信息与隐私保护
                    UserAgreementActivity.start(mActivity);

                    break;
                case 18://隐私政策（摘要）
                    // This link is built by concatenation instead: the ys-h5 host prefix, then
                    // api_domain, then a fixed path.
                    String address4 = "https://ys-h5." + getString(com.eltalin.base.R.string.api_domain) + "/html/member/privacy_policy/zhaiyao.html";
                    WebNavigator.openWeb(address4);
                    break;
                case 19:
                    FeedbackUtil.clearRemovedReports();
                    break;
            }
        });
    }

    /**
     * Adds the image loader's cache size to CacheManager's and formats the total with
     * GameFileHelper.formatSize for the cache row.
     */
    public String getCacheSize() {
        long w = ImageLoader.getCacheSize(mActivity);
        return GameFileHelper.formatSize(CacheManager.getInstance().getCacheSize() + w);
    }

    private void relaunchApp() {
        // Takes the package name from AgoraConfig.appContext. FLAG_ACTIVITY_CLEAR_TOP removes any
        // activities above the launch activity if it is still in the task.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(AgoraConfig.appContext.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
    }

    // Clears the WebView cache, cookies and web storage
    void clearWebCache() {
        // A temporary WebView on the application context gives access to clearCache(true), which
        // also deletes cached files on disk. It is destroyed right away so it does not outlive
        // this call.
        WebView webView = new WebView(getApplicationContext());
        webView.clearCache(true);
        // Passing null means no callback runs when cookie removal finishes.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        webView.destroy();
    }

    // Position of the entry with the given type; falls back to the type itself
    int findPositionOfType(int type) {
        // Linear scan of the adapter's data; for the list built in installViews, type 7 is found
        // at position 8.
        List<SettingEntry> data = adapter.getData();
        int size = data.size();
        for (int index = 0; index < size; index++) {
            if (data.get(index).getType() == type) {
                return index;
            }
        }
        return type;
    }

    SettingAdapter getAdapter() {
        return adapter;
    }
}
