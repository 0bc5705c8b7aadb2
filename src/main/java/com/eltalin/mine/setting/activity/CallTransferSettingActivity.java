/*
 * Shows and edits the call transfer settings fetched from the server, and copies the server's
 * transfer numbers into the phonebook as one contact. Flipping either switch sends a partial
 * settings map through saveSettings and reverts the switch if the request fails. Turning a switch
 * on first goes through a contacts permission flow (requestContactsPermission, requestPermission,
 * saveTel). The fields isCheckMaster, switchAllState and isCheckDialog carry which switch started
 * that flow, so that saveTel can finish it or checkPermissionsAferCancel can undo it. finish is
 * overridden so that leaving the screen may first prompt the user to turn transfer on or to save
 * the numbers.
 */
package com.eltalin.mine.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.ContactsPermissionDialog;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.TransferSettingEntity;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.user.CallTransferModifyEvent;
import com.eltalin.base.rxbus.user.CallTransferOpenEvent;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.galnorex.pbase.rxpermission.RxPermission;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ActivityStack;
import util.ContactLookup;
import util.PreferenceStore;
import util.ToastUtils;

import navigation.WebNavigator;

/**
 * 通话转接
 */
@Route(path = "/setting/CallTransferSettingActivity")
public class CallTransferSettingActivity extends BaseActivity {

    /**
     * Master switch; its state is sent as openSwitch and repeated in every CallTransferOpenEvent
     * posted here.
     */
    private SwitchView mainSwitch;
    private SwitchView allCallTransferSwitch;
    private TextView  textViewModify,textViewAgreement,textViewTransferNumber,textViewCallTransferInfo,textViewTel;
    private View  linearAllCallTransfer,viewUpdate;
    RxPermission rxPermission;
    /**
     * Index 0 is write and index 1 is read contacts; single-permission checks use index 1 only,
     * while the no-argument hasPermission needs both.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
    /**
     * Null until loadSettings succeeds; finish and the agreement link test for null, and most
     * other readers run only after it is set.
     */
    private TransferSettingEntity transferSetting;
    /**
     * Injected through the route; when true, getPermission opens the missing-number dialog once
     * settings load and marks the flags so a later save turns the master switch on.
     */
    @Autowired
    public boolean showDialog;
    /**
     * Set when the master switch, or a dialog offering to turn it on, starts the permission flow;
     * saveTel then saves openSwitch again, and checkPermissionsAferCancel switches it back off;
     * both clear it.
     */
    private boolean isCheckMaster;
    /**
     * what-codes for mHandler; each names the method its message ends up running.
     */
    private static final int SYNC_CONTACT = 0;
    private static final int CHECK_CONTACT = 1;
    private static final int GET_SETTINGS = 2;
    /**
     * Counterpart of isCheckMaster for the all-call switch: saveTel re-saves that switch and a
     * cancel turns it off.
     */
    private boolean switchAllState;
    /**
     * Only set together with isCheckMaster; it makes saveTel force openSwitch to true instead of
     * resending the switch's current state.
     */
    private boolean isCheckDialog;
    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * activity; permission callbacks post here rather than calling saveTel and getPermission
     * inline.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SYNC_CONTACT:
                    saveTel();
                    break;
                case CHECK_CONTACT:
                    // Leaving with the master switch on is allowed only if
                    // ContactLookup.queryByName already returns an entry for the poin name;
                    // otherwise the user is warned that no number is saved.
                    ArrayList<ContactLookup.ContactEntry> contacts = ContactLookup.queryByName(mActivity, transferSetting.getPoinInfo().getPoinName());
                    if (contacts != null && contacts.size() > 0) {
                        CallTransferSettingActivity.super.finish();
                    } else {
                        showNoTransferNumDialog();
                    }
                    break;
                case GET_SETTINGS:
                    getPermission();
                    break;
            }
        }
    };

    /**
     * Shows the mobile carried by the modify event; an empty mobile keeps the number already
     * shown.
     */
    private void setUpdateTime(CallTransferModifyEvent event) {
        if (!TextUtils.isEmpty(event.getMobile())) {
            textViewTransferNumber.setText(event.getMobile());
        }
    }

    /**
     * Does nothing unless read contacts is already held, so it never starts a first-time prompt.
     * It sets the save button by comparing phonebook numbers with server numbers.
     */
    private void getPermission() {
        if (hasPermission(permissions[1])) {
            rxPermission.request(permissions[1])
                    .subscribe(granted -> {
                        try {
                            if (granted) {
                                Set<String> llNumbers = getSavedNumbers();
                                // No saved numbers at all leaves the button enabled with its
                                // layout text; saved numbers plus new server numbers show 更新, and
                                // nothing new shows 已保存 and disables it.
                                if (llNumbers != null && llNumbers.size() > 0) {
                                    // Example: server [A, B] with A and B saved gives an empty new
                                    // list, so the button reads 已保存; with only A saved the new
                                    // list is [B], so it reads 更新.
                                    if (getNewNumbers().size() <= 0) {
                                        textViewTel.setEnabled(false);
                                        textViewTel.setText("已保存");
                                    } else {
                                        textViewTel.setEnabled(true);
                                        textViewTel.setText("更新");
                                    }
                                } else {
                                    textViewTel.setEnabled(true);
                                }
                                // Both flags are set before the dialog so that, if the user saves,
                                // saveTel turns the master switch on.
                                if (showDialog) {
                                    isCheckMaster = true;
                                    isCheckDialog = true;
                                    showNoTransferNumDialog();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }

    }

    /**
     * Turning all-call transfer on also sends openSwitch true in the same request. On failure the
     * switch is reverted, and a failed enable posts a closed event. On success the switch is
     * synced, and an off master switch is turned on and announced.
     */
    private void setAllCallTransfer(boolean b) {
        Map<String, Object> params = new HashMap<>();
        params.put("allCallTransferSwitch", b);
        if (b) {
            params.put("openSwitch", true);
        }
        saveSettings(params, new AresSubscriber() {
            @Override
            protected void onError(int status, String errorMsg) {
                super.onError(status, errorMsg);
                allCallTransferSwitch.setChecked(!b);
                if (b) {
                    RxBus.getDefault().post(new CallTransferOpenEvent(false));
                }
            }

            @Override
            protected void onSuccess(Object entity) {
                if (allCallTransferSwitch.isChecked() != b) {
                    allCallTransferSwitch.setChecked(b);
                }
                if (b && !mainSwitch.isChecked()) {
                    mainSwitch.setChecked(true);
                    RxBus.getDefault().post(new CallTransferOpenEvent(true));
                }
            }
        });
    }

    /**
     * Turning the master off also sends allCallTransferSwitch false in the same request. On
     * failure the switch is reverted and the opposite state is posted.
     */
    private void setMainSwitch(boolean b) {
        Map<String, Object> params = new HashMap<>();
        params.put("openSwitch", b);
        if (!b) {
            params.put("allCallTransferSwitch", false);
        }
        saveSettings(params, new AresSubscriber() {
            @Override
            protected void onError(int status, String errorMsg) {
                super.onError(status, errorMsg);
                RxBus.getDefault().post(new CallTransferOpenEvent(!b));
                mainSwitch.setChecked(!b);
            }

            @Override
            protected void onSuccess(Object entity) {
                // The switch state is read before it is synced, so the all-call switch is cleared
                // only when the master was already showing off at callback time.
                boolean switchStatus = mainSwitch.isChecked();
                if (switchStatus != b) {
                    mainSwitch.setChecked(b);
                }
                RxBus.getDefault().post(new CallTransferOpenEvent(b));
                if (!switchStatus && allCallTransferSwitch.isChecked()) {
                    allCallTransferSwitch.setChecked(false);
                }
            }
        });
    }

    /**
     * Stores the server's numbersUpdateTime so initData hides the red dot next time. It then loads
     * the logo and writes the contact from the image callback. The button is marked saved at once,
     * without waiting for the insert result.
     */
    private void saveTel() {
        if (transferSetting != null && transferSetting.getPoinInfo() != null) {
            try {
                PreferenceStore.getInstance().putString("numbersUpdateTime", transferSetting.getPoinInfo().getNumbersUpdateTime());
                // Computed before the image load, so only numbers missing from the phonebook are
                // written; with none missing, the contact is still inserted with its name and no
                // phones.
                final List<String> llNumbers = getNewNumbers();
                ImageLoader.load(mActivity, transferSetting.getPoinInfo().getLogoUrl(), 200, 200, new ImageLoader.LoadCallback() {

                    @Override
                    public void onError() {
                        saveContactToPhonebook(mActivity, transferSetting.getPoinInfo().getPoinName(), null, llNumbers);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource) {
                        // Assumes the loader returns a BitmapDrawable; any other drawable type
                        // throws inside the callback.
                        Bitmap photo = ((BitmapDrawable) (resource)).getBitmap();
                        saveContactToPhonebook(mActivity, transferSetting.getPoinInfo().getPoinName(), photo, llNumbers);

                    }
                });
                textViewTel.setEnabled(false);
                textViewTel.setText("已保存");
                viewUpdate.setVisibility(View.GONE);
                // A flow started from the master switch takes precedence over an all-call one; a
                // plain tap on the save button falls through to the last branch and only hides the
                // point.
                if (isCheckMaster) {
                    if (isCheckDialog) {
                        setMainSwitch(true);
                        isCheckDialog = false;
                    } else {
                        // Resends the master switch's current state so the server matches what the
                        // user sees after saving.
                        setMainSwitch(mainSwitch.isChecked());
                    }
                    RxBus.getDefault().post(new CallTransferOpenEvent(mainSwitch.isChecked()));
                    isCheckMaster = false;
                } else if (switchAllState) {
                    setAllCallTransfer(allCallTransferSwitch.isChecked());
                    switchAllState = false;
                } else {
                    viewUpdate.setVisibility(View.GONE);
                    RxBus.getDefault().post(new CallTransferOpenEvent(mainSwitch.isChecked()).setPointShow(false));
                }
            } catch (Exception e) {
                // Shown for any exception thrown while starting the save; the flags stay set in
                // that case.
                ToastUtils.show("获取通讯录异常");
            }
        }
    }



    /**
     * Cancel closes through super.finish, skipping the overridden finish and its prompts; submit
     * goes straight to requestPermission.
     */
    private void showNoTransferNumDialog() {
        Bundle args = new Bundle();
        args.putString("intent_cancel", "暂不");
        args.putString("intent_submit", "保存号码");
        args.putString("intent_content", "重要提示");
        args.putString("intent_sub_content", "您未保存转接号码，可能会存在漏接情况");
        DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
        dialog.setArguments(args);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {

            @Override
            public void selectCancel() {
                CallTransferSettingActivity.super.finish();
            }

            @Override
            public void selectSubmit() {
                requestPermission();
            }
        });
    }

    /**
     * Requests both contact permissions with a reason text; a denial undoes any switch flip the
     * flags record. Once granted, unsaved numbers trigger a confirmation dialog first, otherwise
     * it moves on to requestPermission.
     */
    private void requestContactsPermission() {
        PermissionHelper.getInstance().request(mActivity, permissions, "保存转接联系人", new PermissionHelper.PermissionCallback() {


            @Override
            public void notOpen(List<String> permissions, String message) {
                checkPermissionsAferCancel();
            }

            @Override
            public void open(List<String> permissions) {
                // The button label serves as the saved-numbers state, and getPermission and
                // saveTel keep it current.
                if (!"已保存".equals(textViewTel.getText().toString())) {
                    Bundle args = new Bundle();
                    args.putString("intent_cancel", "取消");
                    args.putString("intent_submit", "确定");
                    args.putString("intent_sub_content", "打开通话转接需要保存最新转接号码喔~");
                    DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                    dialog.setArguments(args);
                    dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {

                        @Override
                        public void selectCancel() {
                            checkPermissionsAferCancel();
                        }

                        @Override
                        public void selectSubmit() {
                            requestPermission();
                        }
                    });

                    // Closing the dialog also runs the undo, so a dismissal without a choice
                    // counts as cancel.
                    dialog.setOnBaseDialogDismiss(()->checkPermissionsAferCancel());
                } else {
                    requestPermission();
                }
            }

        });

    }

    /**
     * Undoes the optimistic flip of whichever switch started the flow and clears its flag; a flag
     * that is not set leaves its switch alone.
     */
    private void checkPermissionsAferCancel(){
        if (isCheckMaster){
            if (mainSwitch.isChecked())mainSwitch.setChecked(false);
            isCheckMaster=false;
        }
        if (switchAllState){
            if (allCallTransferSwitch.isChecked())allCallTransferSwitch.setChecked(false);
            switchAllState=false;
        }
    }

    /**
     * Without both permissions it shows a ContactsPermissionDialog on the top activity and
     * requests them on confirm. A grant reaches saveTel through the SYNC_CONTACT message, and a
     * denial or cancel undoes the switch. With both already held it saves at once.
     */
    private void requestPermission() {
        if (!hasPermission()) {
            ContactsPermissionDialog dialog = (ContactsPermissionDialog) BaseDialogFragment.showDialog((androidx.fragment.app.FragmentActivity) ActivityStack.getInstance().currentActivity(), ContactsPermissionDialog.class);
            if (dialog != null) {
                dialog.setListener(new ContactsPermissionDialog.ContactsPermissionListener() {

                    @Override
                    public void onConfirm() {
                        rxPermission.request(permissions)
                                .subscribe(granted -> {
                                    if (granted) {
                                        mHandler.sendEmptyMessage(SYNC_CONTACT);
                                    }else {
                                        checkPermissionsAferCancel();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        checkPermissionsAferCancel();
                    }
                });
            }
        } else {
            saveTel();
        }

    }

    /**
     * Every settings change uses this one endpoint with a map holding only the keys being changed.
     */
    private void saveSettings(Map<String, Object> params, AresSubscriber subscriber) {
        BizLayer.getInstance().getMineModule().setTransferSetting(params, subscriber);
    }

    /**
     * Plain start with no extras, so showDialog keeps its default false on this path.
     */
    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, CallTransferSettingActivity.class);
        mActivity.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_call_transfer_setting;
    }
    @Override
    public void installViews() {
        rxPermission =new RxPermission(mActivity);
        mTitleBar.setTitle(mActivity.getString(R.string.setting_call_tramsfer));
        textViewCallTransferInfo = findViewById(R.id.textViewCallTransferInfo);
        mainSwitch = findViewById(R.id.switch_view);
        textViewModify = findViewById(R.id.textViewModify);
        textViewAgreement = findViewById(R.id.textViewAgreement);
        textViewTransferNumber = findViewById(R.id.textViewTransferNumber);
        linearAllCallTransfer = findViewById(R.id.linearAllCallTransfer);
        allCallTransferSwitch = findViewById(R.id.switch_all_call_transfer);
        viewUpdate = findViewById(R.id.viewUpdate);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#FF6550"));
        viewUpdate.setBackground(gradientDrawable);
        // intermediate animation progress is ignored; only the settled state counts
        mainSwitch.setOnStateChangeListener((progress, state, jellyToggleButton) -> {
            if (progress > 0 && progress < 1) {
                return;
            }
            // Records whether the user turned the master on. Only turning on needs permission and
            // a number save; turning off is saved at once.
            isCheckMaster = mainSwitch.isChecked();
            if (mainSwitch.isChecked()) {
                requestContactsPermission();
            } else {
                setMainSwitch(false);
            }
        });

        allCallTransferSwitch.setOnStateChangeListener((progress, state, jellyToggleButton) -> {
            if (progress > 0 && progress < 1) {
                return;
            }
            // Turning all-call on is saved directly only when the master is on and numbers are
            // saved; otherwise the permission flow runs, and saveTel later calls
            // setAllCallTransfer.
            switchAllState = allCallTransferSwitch.isChecked();
            if (allCallTransferSwitch.isChecked()) {
                if (mainSwitch.isChecked() && "已保存".equals(textViewTel.getText().toString())) {
                    setAllCallTransfer(allCallTransferSwitch.isChecked());
                } else {
                    requestContactsPermission();
                }

            } else {
                setAllCallTransfer(allCallTransferSwitch.isChecked());
            }
        });
        textViewTel = findViewById(R.id.textViewSaveTel);

        textViewTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        textViewModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallModifySettingActivity.start(CallTransferSettingActivity.this);
            }
        });

        textViewAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement link opens only after settings have loaded and supply a URL.
                if (transferSetting != null &&
                        !TextUtils.isEmpty(transferSetting.getAgreementUrl())) {
                    WebNavigator.open(transferSetting.getAgreementUrl());
                }
            }
        });
        // Keeps the shown transfer number current when it is changed on the modify screen.
        observerRxBus(CallTransferModifyEvent.class, (event) -> {
            setUpdateTime(event);
        });
        // Runs last, after every view and listener is set up, because initData writes into those
        // views.
        loadSettings();
    }

    /**
     * On success it stores the entity and fills the screen. On error only the default handling
     * runs, so transferSetting stays null and finish closes without prompting.
     */
    public void loadSettings() {
        BizLayer.getInstance().getMineModule().getTransferSetting(new AresSubscriber<TransferSettingEntity>() {
            @Override
            protected void onSuccess(TransferSettingEntity entity) {
                transferSetting = entity;
                initData();
            }

            @Override
            protected void onError(int status, String errorMsg) {
                super.onError(status,errorMsg);
            }
        });
    }

    private void initData() {
        textViewAgreement.setText(transferSetting.getAgreementContent());
        textViewCallTransferInfo.setText(transferSetting.getRuleReminder());
        // Only a true value is applied; false leaves the switch as the layout set it.
        if (transferSetting.isOpenSwitch()) {
            mainSwitch.setChecked(transferSetting.isOpenSwitch());
        }
        if (transferSetting.isAllCallTransferSwitch()) {
            allCallTransferSwitch.setChecked(transferSetting.isAllCallTransferSwitch());
        }
        if (TextUtils.isEmpty(transferSetting.getTransferNumber())) {
            textViewModify.setText("添加");
        } else {
            textViewModify.setText("修改");
            textViewTransferNumber.setText(transferSetting.getTransferNumber());
        }
        // The red dot hides only when the locally stored time equals the server's
        // numbersUpdateTime; an empty stored value, as on first use, always shows it.
        String numbersUpdateTime = PreferenceStore.getInstance().getString("numbersUpdateTime", "");
        if (!TextUtils.isEmpty(numbersUpdateTime) && numbersUpdateTime.equals(transferSetting.getPoinInfo().getNumbersUpdateTime())) {
            viewUpdate.setVisibility(View.GONE);
        } else {
            viewUpdate.setVisibility(View.VISIBLE);
        }
        if (transferSetting.isShowAllCallTransferSwitch()) {
            linearAllCallTransfer.setVisibility(View.VISIBLE);
        } else {
            linearAllCallTransfer.setVisibility(View.GONE);
        }
        // Queued rather than called, so getPermission runs after initData returns, on the
        // handler's thread.
        mHandler.sendEmptyMessage(GET_SETTINGS);
    }

    /**
     * Inserts an empty raw contact, then adds data rows keyed by its id: the given name if
     * present, one row per number, then the bitmap as a PNG at quality 100. It returns true only
     * if every insert ran without throwing; any exception returns false with nothing undone.
     * Callers here ignore the result.
     */
    public static boolean saveContactToPhonebook(
            Context context,
            String name,
            Bitmap bitmap,
            List<String> llNumbers
    ) {
        try {
            ContentValues values = new ContentValues();
            Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // The new raw contact id is taken from the end of the returned Uri; all later rows
            // attach to it.
            long rawContactId = ContentUris.parseId(rawContactUri);
            // 联系人名
            {
                if (!TextUtils.isEmpty(name)) {
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            // 联系人手机号
            {
                int size = llNumbers.size();
                for (int i = 0; i < size; i++) {
                    String number = llNumbers.get(i);
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
                    // Example: numbers [X, Y, Z] store X as mobile and Y and Z as other; an empty
                    // number gets a row with no type.
                    if (i == 0) {
                        if (!TextUtils.isEmpty(number)) {
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(number)) {
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                        }
                    }
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            // 联系人头像
            {
                if (bitmap != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    byte[] avatar = os.toByteArray();
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, avatar);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Collects the numbers of every entry ContactLookup.queryByName returns for the poin name
     * into one set. A missing setting or any exception yields an empty set, so callers treat it as
     * nothing saved.
     */
    public Set<String> getSavedNumbers() {
        Set<String> set = new HashSet<>();
        try {
            if (transferSetting != null && transferSetting.getPoinInfo() != null) {
                ArrayList<ContactLookup.ContactEntry> contacts = ContactLookup.queryByName(mActivity, transferSetting.getPoinInfo().getPoinName());
                for (ContactLookup.ContactEntry contact : contacts) {
                    set.addAll(contact.numbers);
                }
            }
        } catch (Exception e) {
        }
        return set;
    }

    /**
     * Returns the server numbers not already saved, in server order. Because set.add returns false
     * for repeats, duplicates in the server list are dropped as well. Example: saved {A} and
     * server [A, B, B, C] give [B, C].
     */
    public List<String> getNewNumbers() {
        List<String> llNumbers = new ArrayList<>();
        try {
            if (transferSetting != null && transferSetting.getPoinInfo() != null) {
                Set<String> set = getSavedNumbers();
                List<String> netTels = transferSetting.getPoinInfo().getNumbers();
                for (int i = 0; i < netTels.size(); i++) {
                    if (set.add(netTels.get(i))) {
                        llNumbers.add(netTels.get(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        return llNumbers;
    }

    @Override
    public void finish() {
        // Before settings load there is nothing to check, so the screen closes at once.
        if (transferSetting == null) {
            super.finish();
        } else {
            // With the master off, the dialog offers to turn it on. Submit sets both flags so that
            // a completed save turns the master on; cancel closes the screen.
            if (!mainSwitch.isChecked()) {
                Bundle args = new Bundle();
                args.putString("intent_cancel", "暂不");
                args.putString("intent_submit", "开启转接");
                args.putString("intent_content", "建议开启转接语音电话");
                args.putString("intent_sub_content", "开启该功能将不错过每一通电话收益，可随时关闭，电话号码平台严格保密。");
                DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                dialog.setArguments(args);
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {

                    @Override
                    public void selectCancel() {
                        CallTransferSettingActivity.super.finish();
                    }

                    @Override
                    public void selectSubmit() {
                        isCheckMaster = true;
                        isCheckDialog = true;
                        requestContactsPermission();

                    }
                });
            } else {
                // With the master on, it checks read permission first, because the CHECK_CONTACT
                // handler reads contacts to decide whether closing is allowed.
                if (!hasPermission(permissions[1])) {
                    showNoTransferNumDialog();
                } else {
                    mHandler.sendEmptyMessage(CHECK_CONTACT);
                }
            }
        }
    }

    /**
     * Both write and read must be held; this decides whether requestPermission prompts or saves
     * directly.
     */
    private boolean hasPermission() {
        return hasPermission(permissions[0]) && hasPermission(permissions[1]);
    }

    /**
     * Any result other than PERMISSION_DENIED counts as granted.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_DENIED;
    }
}
