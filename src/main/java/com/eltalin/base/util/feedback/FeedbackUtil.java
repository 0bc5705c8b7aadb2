/*
 * Lets the user hide or report a piece of content through a dialog, and remembers hidden ids
 * across launches. Hidden ids live in a static insertion-ordered set that is loaded as JSON from
 * PreferenceStore when the class is first used. addRemovedReport changes only memory, so
 * saveRemovedReports must be called to persist the change. filterRemoved drops rooms whose room id
 * is in that set. The dialog's remove button and a successful ReportEvent both call the listener
 * and add the id.
 */
package com.eltalin.base.util.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.rxbus.ReportEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import util.PreferenceStore;
import util.ToastUtils;
import navigation.AccountNavigator;

import rx.Subscription;

public class FeedbackUtil {

    /**
     * A set, so adding the same id twice keeps one entry; the "[]" default yields an empty set
     * when nothing is stored.
     */
    private static LinkedHashSet<String> removedReportIds;

    static {
        String removedReportListStr = PreferenceStore.getInstance().getString("removed_reportId", "[]");
        removedReportIds = new Gson().fromJson(removedReportListStr, new TypeToken<LinkedHashSet<String>>() {
        }.getType());
    }

    /**
     * Unlike addRemovedReport, this writes the change to storage at once.
     */
    public static void clearRemovedReports(){
        removedReportIds.clear();
        saveRemovedReports();
    }

    /**
     * Returns a new list and leaves the input unchanged; null entries and rooms with an empty room
     * id are dropped too. For example, room ids ["a", "", "b"] with the set {"b"} give ["a"].
     */
    public static List<ChatRoomBasicInfo> filterRemoved(List<ChatRoomBasicInfo> roomBasicInfoList) {
        List<ChatRoomBasicInfo> roomBasicInfos = new ArrayList<>();
        for (int i = 0; i < roomBasicInfoList.size(); i++) {
            ChatRoomBasicInfo chatRoomBasicInfo = roomBasicInfoList.get(i);
            if (chatRoomBasicInfo != null && !TextUtils.isEmpty(chatRoomBasicInfo.getRoomid()) && !removedReportIds.contains(chatRoomBasicInfo.getRoomid())) {
                roomBasicInfos.add(chatRoomBasicInfo);
            }
        }
        return roomBasicInfos;
    }

    public static void addRemovedReport(String reportId) {
        // Creates the set here if it is null before adding.
        if (removedReportIds == null) {
            removedReportIds = new LinkedHashSet<>();
        }
        removedReportIds.add(reportId);
    }

    public static void saveRemovedReports() {
        // Writes the whole set as a JSON array under the key the static block reads.
        PreferenceStore.getInstance().putString("removed_reportId", new Gson().toJson(removedReportIds));
    }

    public static void showFeedbackDialog(FragmentActivity activity, String reportId, View.OnClickListener listener) {
        showFeedbackDialogWithForce(activity, reportId,false, listener);
    }
    public static void showFeedbackDialogWithForce(FragmentActivity activity, String reportId,boolean forceRemove, View.OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("reportId", reportId);
        bundle.putBoolean("forceRemove", forceRemove);
        // commitNow removes any earlier "feedback" dialog synchronously, so it is gone before the
        // new one is shown under the same tag.
        Fragment fragment=activity.getSupportFragmentManager().findFragmentByTag("feedback");
        if(fragment!=null){
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        FeedbackSelectDialog feedbackSelectDialog = new FeedbackSelectDialog();
        feedbackSelectDialog.setArguments(bundle);
        feedbackSelectDialog.setListener(listener);
        feedbackSelectDialog.show(activity.getSupportFragmentManager(), "feedback");
    }


    public static class FeedbackSelectDialog extends DialogFragment {
        private String reportId;
        private View.OnClickListener listener;
        private Subscription reportSubscription;

        /**
         * Only opens the report screen; its outcome arrives later as a ReportEvent on RxBus,
         * handled by onReportResult.
         */
        private void reportContent(int reportType, boolean forceRemove, View view) {
            AccountNavigator.openReport(reportId, reportType, forceRemove);
        }

        /**
         * The dialog is dismissed in every case, including a null intent or a false result. The id
         * is recorded but not saved.
         */
        private void onReportResult(ReportEvent event) {
            Intent intent = event.data;
            if (intent != null) {
                if (intent.getBooleanExtra("result", false)) {
                    if (listener != null) {
                        // The listener gets a null view here, so it must not depend on its
                        // argument.
                        listener.onClick(null);
                        FeedbackUtil.addRemovedReport(reportId);
                        ToastUtils.show("感谢您的举报。我们会尽快进行内容优化！");
                    }
                }
            }
            dismiss();
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void bindView(View view) {
            Bundle arguments = getArguments();
            reportId = arguments.getString("reportId", "");
            // showFeedbackDialogWithForce never puts "type", so on that path reportType is the
            // default 0.
            int reportType = arguments.getInt("type");
            boolean forceRemove = arguments.getBoolean("forceRemove", false);
            view.findViewById(R.id.iv_close).setOnClickListener(v -> {
                dismiss();
            });
            view.findViewById(R.id.ll_remove).setOnClickListener(v -> {
                // With no listener, the content is neither hidden nor recorded, but the dialog
                // still closes.
                if (listener != null) {
                    listener.onClick(v);
                    FeedbackUtil.addRemovedReport(reportId);
                    ToastUtils.show( "已为您屏蔽该内容。");
                }
                dismiss();
            });
            view.findViewById(R.id.ll_report).setOnClickListener(v -> {
                reportContent(reportType, forceRemove,v);
            });
            // Subscribed each time the view is created and released in onDismiss, so a dismissed
            // dialog stops reacting to report results.
            reportSubscription=RxBus.getDefault().observerRxBus(ReportEvent.class, reportEvent -> {
                onReportResult(reportEvent);
            });
        }

        public int getGravity() {
            return Gravity.CENTER;
        }

        public int getLayoutRes() {
            return R.layout.dialog_feedback_select;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(getLayoutRes(), container, false);
            bindView(view);
            return view;
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            if (reportSubscription != null) {
                if (!reportSubscription.isUnsubscribed()) {
                    reportSubscription.unsubscribe();
                }
                reportSubscription = null;
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            // The window fills the screen and uses the given background color; the layout's own
            // gravity from getGravity positions the content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88525252")));
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = getGravity();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
            // A tap outside cancels the dialog, which also runs onDismiss and drops the
            // subscription.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

}
