/*
 * Runs the screen for composing and publishing a post. The post can have text, up to nine photos
 * or one video or one voice recording (the kinds of media exclude each other), a circle (topic), a
 * city and a visibility level. Publishing first checks the call and room state, then copies each
 * local file to the cache if needed and uploads it on a background thread. It gathers per-file
 * progress into one progress label and calls submitPublish once every upload has ended. Leaving
 * with content asks whether to keep a draft, which is saved as JSON under DraftKeys.draftKey() and
 * read back by restoreDraft when the screen is built. The voice panel is driven by voiceState,
 * which RecordManager callbacks, a 60-second timer and VoiceManager play callbacks move between
 * its four states.
 */
package com.eltalin.moduledynamic.dynamic;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.FileUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import keyboard.ActivityScopeHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.media.activity.VideoPlayActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicCache;
import com.eltalin.base.network.entity.dynamic.DynamicFile;
import com.eltalin.base.network.entity.dynamic.DynamicPublish;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.base.network.entity.dynamic.IPLocationBean;
import com.eltalin.base.network.entity.dynamic.PhotoPublishList;
import com.eltalin.base.network.entity.dynamic.UserInformation;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.richtext.emoji.EmojiPanel;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.rxbus.dynamic.DynamicRefresh;
import com.eltalin.base.util.TAnimationDrawable;
import com.eltalin.base.widget.CircleProgress;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsInputFilter;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.PhotoPublishListAdapter;
import com.eltalin.moduledynamic.dialog.PublishSaveTipDialogFragment;
import com.eltalin.moduledynamic.dialog.UserInfoCompletionDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.util.AlbumUtils;

import helper.DialogHelper;
import helper.TextWatchHelper;
import helper.MimeTypeHelper;

import record.RecordManager;

import event.TopicSelectedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ActivityStack;
import util.CacheUtils;
import util.KeyboardUtils;
import util.MainHandler;
import util.PreferenceStore;
import util.ScreenUtils;
import util.StatusBarHelper;
import util.ToastUtils;

import popup.TopicPopupWindow;
import popup.VisibilityPopupWindow;

import voice.VoiceManager;

import core.AgoraConfig;

import upload.UploadManager;

import config.DraftKeys;

/**
 * ARouter opens this screen by this path; the generated Autowired injector fills topicId,
 * topicName and longClick from intent extras of the same names.
 */
@Route(path = "/dinamic/DynamicPublishActivity")
public class DynamicPublishActivity extends BaseActivity implements VoiceManager.PlayListener {

    /**
     * Null means no circle is chosen. Publishing is refused while it is empty, and submitPublish
     * leaves out the id "-1" but still sends topicName.
     */
    @Autowired
    String topicId;
    @Autowired
    String topicName;
    @Autowired
    boolean longClick;

    private LinearLayout voiceLayout;
    private TextView voiceTimeTv;
    private ImageView voicePlayIv;

    private LinearLayout emojiLayout;

    private TextView visibleLabelTv;
    private ImageView publishButton;

    private FrameLayout videoLayout;
    private RoundImageView videoBgIv;
    private TextView videoTimeTv;

    private TUITextView addressTv;
    private TUIImageView topicImg;

    private TUITextView topicTv;

    /**
     * Placeholder shown when no city is set; setAddressText and submitPublish compare against it
     * to decide the highlight and to send an empty city.
     */
    private final String myLocationText="我的位置";
    /**
     * Placeholder shown when no circle is chosen; setTopicText compares against it to decide the
     * selected state of the label and icon.
     */
    private final String selectTopicText="选择圈子";

    private EmoticonsEditText contentEditText;
    private LinearLayout keyboardHeightLayout;
    /**
     * Largest keyboard height seen on this screen; only a taller height is written to the
     * "keyboard_height" preference, which sizes the voice and emoji panels.
     */
    private int maxKeyboardHeight=0;
    /**
     * True while the voice panel fills the placeholder below the editor, so keyboard height
     * callbacks leave the placeholder alone; every onClick first resets it to false.
     */
    private boolean voiceInputShown = false;
    private View voiceView;
    private ImageView deleteVoiceIv;
    private ImageView submitVoiceIv;
    private TextView voiceRecordTimeTv;
    private ImageView voiceStatusIv;
    private ImageView voiceIngIv;
    private TextView voiceLabelTv;
    private TextView showLabelTv;
    private CircleProgress progressView;
    // 0 未录音，1 录音中，2 已录音，3 播放中
    private int voiceState = 0;
    private PhotoPublishListAdapter photoAdapter;

    private LinearLayout topicLayout;
    private RecyclerView photoRecyclerView;

    /**
     * Remote URLs of uploaded files, added on the main thread as success callbacks arrive, so
     * their order follows completion rather than path index.
     */
    private final List<String> uploadedUrls = new ArrayList<>();
    private ArrayList<AlbumFile> photoFiles;
    private ArrayList<AlbumFile> videoFiles;
    /**
     * Counts uploadEnd callbacks across all files; when it equals the number of paths and no upload
     * failed, the post is submitted.
     */
    private int uploadedCount = 0;
    private boolean uploadFailed = false;

    /**
     * Local path of the recording; null or empty means no voice is attached, which both
     * updatePublishButton and the media guards in onClick test.
     */
    public String mVoicePath;
    public int voiceSeconds;
    /**
     * Tag passed to VoiceManager.play, built from class name and hashCode so each instance has its
     * own.
     */
    private String playTag;

    private TAnimationDrawable playAnimation;

    private RecordCountDownTimer recordTimer;


    /**
     * Denominator for overall progress: 100 per file, so three files give 300.
     */
    private float uploadTotal;
    /**
     * Set by the publish click to the kind of media being sent; the last matching branch wins, and
     * an empty value means nothing is uploaded.
     */
    private String publishType = "";

    /**
     * Visibility level 1 to 5; getVisibleLabelText maps it to a label and submitPublish sends it
     * as is.
     */
    private int visibleType = 1;

    /**
     * Kept as strings and left at "0.0" until locateCity gets a city or a draft restores them.
     */
    private String lat = "0.0";
    private String lng = "0.0";

    /**
     * Rows for the photo grid, one per photo plus a trailing add tile while fewer than nine photos
     * are chosen.
     */
    private List<PhotoPublishList> mData = new ArrayList<>();

    private RecordManager.RecordCallback recordListener;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_publish;
    }

    /**
     * Pushes the title bar below the status bar because the screen runs full screen; the cast
     * requires the title container to sit in a LinearLayout.
     */
    private void applyTitleBarInset() {
        View titleContainer = findViewById(R.id.rl_title_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
        params.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        titleContainer.setLayoutParams(params);
    }

    @Override
    public void installViews() {
        applyTitleBarInset();
        playTag = getClass().getName() + "_" + hashCode();
        setFullScreen(true);
        publishButton = findViewById(R.id.publish_tv);
        // Stays disabled until updatePublishButton finds text or media.
        publishButton.setEnabled(false);
        contentEditText = findViewById(R.id.content_et);
        contentEditText.addEmoticonFilter(new EmoticonsInputFilter());
        contentEditText.setOnClickListener(this);
        // Lets the editor keep the gesture from its scrolling parent; the handler returns false,
        // so the editor still processes the touch.
        contentEditText.setOnTouchListener((v, event) -> disallowParentIntercept(v, event));
        voiceLayout = findViewById(R.id.voice_layout);
        voiceLayout.setOnClickListener(this);
        voicePlayIv = findViewById(R.id.voice_play_iv);
        voiceTimeTv = findViewById(R.id.voice_time_tv);
        keyboardHeightLayout = findViewById(R.id.key_board_height);
        // Inflated without a parent; the voice button attaches it to keyboardHeightLayout, and
        // other panels remove it with removeAllViews.
        voiceView = LayoutInflater.from(mActivity).inflate(R.layout.layout_dynamic_voice, null);
        deleteVoiceIv = voiceView.findViewById(R.id.delete_voice);
        submitVoiceIv = voiceView.findViewById(R.id.submint_voice);
        voiceRecordTimeTv = voiceView.findViewById(R.id.voice_record_time_tv);
        voiceStatusIv = voiceView.findViewById(R.id.voice_statu_iv);
        voiceIngIv = voiceView.findViewById(R.id.voice_ing_iv);
        voiceLabelTv = voiceView.findViewById(R.id.voice_label_tv);
        showLabelTv = voiceView.findViewById(R.id.show_label_tv);
        progressView = voiceView.findViewById(R.id.progress_view);

        deleteVoiceIv.setOnClickListener(this);
        submitVoiceIv.setOnClickListener(this);


        progressView.setGradientColors(new int[]{ContextCompat.getColor(mActivity, R.color.color_FF4461),
                ContextCompat.getColor(mActivity, R.color.color_FF4461),
                ContextCompat.getColor(mActivity,R.color.color_FF4461)});
        // A maximum of 60 matches the 60-second record timer, whose ticks set the value to elapsed
        // seconds.
        progressView.setMaxValue(60);
        progressView.setValue(0);

        voiceView.findViewById(R.id.voice_record_layout).setOnClickListener(this);

        // Draws the initial voice state 0 before any recording exists.
        updateVoiceViews();

        photoRecyclerView = findViewById(R.id.photo_rv);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        photoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(14), false));
        photoAdapter = new PhotoPublishListAdapter();
        photoRecyclerView.setAdapter(photoAdapter);
        mData = new ArrayList<>();
        // A row of type -1 opens the picker; any other row opens the preview at that position, and
        // the preview's edited list comes back through onActivityResult with request code 10101.
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideKeyboard(mActivity);
            if (((PhotoPublishList) adapter.getData().get(position)).getType() == -1) {
                openPhotoPicker();
            } else {
                PhotoPreviewActivity.start(mActivity, photoFiles, position, 10101);
            }
        });
        addressTv = findViewById(R.id.address_tv);
        addressTv.setOnClickListener(this);

        topicLayout = findViewById(R.id.ll_topic);

        // Reading the position after layout gives real coordinates; showTopicPicker uses
        // screenLocation[1] to put the popup just above this row.
        topicLayout.post(new Runnable() {
            @Override
            public void run() {
                topicLayout.getLocationOnScreen(screenLocation);
            }
        });

        topicTv = findViewById(R.id.tv_topic);
        topicImg = findViewById(R.id.img_topic);

        topicTv.setOnClickListener(this);
        topicImg.setOnClickListener(this);

        visibleLabelTv = findViewById(R.id.visible_label_tv);
        visibleLabelTv.setOnClickListener(this);

        videoLayout = findViewById(R.id.video_layout);
        videoBgIv = findViewById(R.id.video_bg_iv);

        videoTimeTv = findViewById(R.id.video_time_tv);
        emojiLayout = findViewById(R.id.ll_emoji);
        videoLayout.setOnClickListener(this);

        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.delete_voice_iv).setOnClickListener(this);
        findViewById(R.id.delete_video_iv).setOnClickListener(this);
        findViewById(R.id.photo_iv).setOnClickListener(this);
        findViewById(R.id.take_iv).setOnClickListener(this);
        findViewById(R.id.voice_iv).setOnClickListener(this);
        findViewById(R.id.emoji_iv).setOnClickListener(this);
        findViewById(R.id.tv_edit_sure).setOnClickListener(this);
        findViewById(R.id.iv_edit_del).setOnClickListener(this);
        publishButton.setOnClickListener(this);
        // Play callbacks drive voiceState 3 and 2; the listener is removed in onPause when the
        // activity is finishing.
        VoiceManager.getInstance().addListener(this);
        // startRecord moves to state 1 and starts a 60-second timer ticking each second.
        // stopRecord reads the finished file path from RecordManager and moves to state 2.
        recordListener = new RecordManager.RecordCallback() {
            @Override
            public void startRecord() {
                voiceState = 1;
                updateVoiceViews();
                recordTimer = new RecordCountDownTimer(60000, 1000);
                recordTimer.start();
            }

            @Override
            public void stopRecord() {
                mVoicePath = RecordManager.getInstance().getFilePath();
                voiceState = 2;
                updateVoiceViews();
            }
        };
        RecordManager.getInstance().addCallback(recordListener);
        // Each text change re-evaluates the publish button, so typing or clearing text turns it on
        // or off.
        TextWatchHelper.watchText(contentEditText, str -> {
            updatePublishButton();
        });
        restoreDraft();
        checkUserInformation();
        // When the observed scope reports showing, the placeholder collapses to zero.
        ActivityScopeHelper.of(this).observe(isShowing -> {
            if (isShowing) {
                setKeyboardPlaceholderHeight(0);
            }
        });
        // Closed by closeProgress in the onFinallyEnd of checkUserInformation's request.
        showMProgress();
        // The tip dialog is shown after 300 ms unless this preference flag is set.
        if(!PreferenceStore.getInstance().getBoolean("dyname_not_show_push_dialog",false)){
            mHandler.postDelayed(() ->{
                showPushTipDialog();
            },300);
        }
        // The topic popup posts a TopicSelectedEvent on RxBus instead of updating this screen
        // directly; this observer applies it.
        observerRxBus(TopicSelectedEvent.class, it -> onTopicSelected(it));

        // An id and name passed through the route preselect the circle; otherwise the placeholder
        // is shown.
        setTopicText(topicName!=null?"#"+topicName: selectTopicText);
    }

    /**
     * Static, so it shows the dialog on whatever activity is on top of ActivityStack; the dialog
     * cannot be dismissed by back or outside touch.
     */
    private static void showPushTipDialog(){
        PublishSaveTipDialogFragment publishSaveTipDialogFragment= (PublishSaveTipDialogFragment) BaseDialogFragment.showDialog( ActivityStack.getInstance().getTopActivity(),PublishSaveTipDialogFragment.class);
        if(publishSaveTipDialogFragment!=null){
            publishSaveTipDialogFragment.setCancelable(false);
            publishSaveTipDialogFragment.setDismissListener(()->onPushTipConfirm());
        }
    }

    private static void onPushTipConfirm(){

    }

    /**
     * Sets the height of the spacer under the editor that stands in for the keyboard or a panel;
     * the null check covers calls before the spacer is bound.
     */
    public void setKeyboardPlaceholderHeight(int height) {
        if (keyboardHeightLayout != null) {
            ViewGroup.LayoutParams params = keyboardHeightLayout.getLayoutParams();
            params.height = height;
            keyboardHeightLayout.setLayoutParams(params);
        }
    }

    /**
     * Labels for levels 1 to 5; any other value gives an empty string.
     */
    public String getVisibleLabelText() {
        switch (visibleType) {
            case 1:
                return "所有人可见";
            case 2:
                return "好友可见";
            case 3:
                return "粉丝可见";
            case 4:
                return "亲密好友可见";
            case 5:
                return "仅自己可见";
        }
        return "";
    }

    int[] screenLocation = new int[2];

    /**
     * Only the first file is shown, with its thumbnail and formatted duration; an empty result
     * leaves the video card unchanged but still re-checks the button.
     */
    private void onVideosSelected(ArrayList<AlbumFile> result1) {
        videoFiles = result1;
        if (videoFiles.size() > 0) {
            AlbumFile file = videoFiles.get(0);
            Album.getAlbumConfig().getAlbumLoader().load(videoBgIv, file);
            videoLayout.setVisibility(View.VISIBLE);
            videoTimeTv.setText(AlbumUtils.convertDuration(file.getDuration()));
        }
        updatePublishButton();
    }

    private static void onVideoPickCancel(String mTag) {
    }

    /**
     * Stores the selection into the same fields the route injects, so submitPublish sends it.
     */
    private void onTopicSelected(TopicSelectedEvent event){
        topicId=event.getTopicId();
        topicName=event.getTopicName();
        setTopicText("#"+topicName);
    }



    /**
     * The label is highlighted only when it shows a real city rather than the placeholder.
     */
    public void setAddressText(String text) {
        addressTv.setSelected(!TextUtils.equals(text,myLocationText));
        addressTv.setText(text);
    }

    /**
     * Asks the server for a city by IP. lat, lng and the label change only when a non-empty city
     * comes back, and the progress dialog is closed in onFinallyEnd whether or not the request
     * succeeds.
     */
    public void locateCity() {
        BizLayer.getInstance().getDynamicModule().getIpCity(new AresSubscriber<IPLocationBean>() {
            @Override
            protected void onSuccess(IPLocationBean data) {
                if (TextUtils.isEmpty(data.city)) {
                    ToastUtils.show("无法获取您的位置");
                } else {
                    lat = data.lat;
                    lng = data.lon;
                    setAddressText(data.city);
                }

            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    /**
     * Rebuilds the grid rows from photoFiles, which must not be null here. Three photos give four
     * rows (three photos and the add tile); nine give nine rows with no tile; zero rows hide the
     * grid.
     */
    public void refreshPhotoList() {
        mData.clear();
        for (AlbumFile albumFile : photoFiles) {
            mData.add(new PhotoPublishList(albumFile.getPath()));
        }
        if (mData.size() < 9&&mData.size()!=0) {
            mData.add(new PhotoPublishList());
            photoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            photoRecyclerView.setVisibility(mData.size() == 0 ? View.GONE : View.VISIBLE);
        }
        photoAdapter.setList(mData);
        contentEditText.setEnabled(true);
        contentEditText.setFocusable(true);

        updatePublishButton();
    }



    /**
     * The button is enabled if there is any trimmed text, photo, video or voice path. Text of only
     * spaces with no media leaves it disabled with the idle icon.
     */
    public void updatePublishButton() {
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())
                && (photoFiles == null || photoFiles.size() <= 0) && (videoFiles == null || videoFiles.size() <= 0)
                && TextUtils.isEmpty(mVoicePath)) {
            publishButton.setImageResource(R.mipmap.icon_publish);
            publishButton.setEnabled(false);
        } else {
            publishButton.setImageResource(R.mipmap.icon_publish_submit);
            publishButton.setEnabled(true);
        }
    }

    /**
     * 设置圈子文字
     */
    public void setTopicText(String text) {
        // Selected state marks a real circle, so the label and icon change look once the text is
        // anything but the placeholder.
        topicTv.setSelected(!TextUtils.equals(text,selectTopicText));
        topicTv.setText(text);
        topicImg.setSelected(!TextUtils.equals(text,selectTopicText));
    }

    /**
     * Counts recording time against the 60-second limit and ends the recording when the limit is
     * reached.
     */
    private class RecordCountDownTimer extends CountDownTimer {

        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds from time left: 57400 ms left gives 57, so second = 3.
            int second = (int) (60 - millisUntilFinished / 1000);
            voiceSeconds = second;
            voiceRecordTimeTv.setText(second + "\"");
            progressView.setValue((float) second);
        }

        @Override
        public void onFinish() {
            // Ends at the limit; the same method is called directly to stop a recording early,
            // before cancel.
            voiceState = 2;
            updateVoiceViews();
            RecordManager.getInstance().stopRecord();
        }
    }

    /**
     * Locks the editor and returns true while recording, or while the voice is playing with the
     * post's voice card hidden; callers then ignore the click. Otherwise it unlocks the editor and
     * returns false.
     */
    public boolean updateInputEnabled() {
        if (voiceState == 1 || (voiceState == 3 && voiceLayout.getVisibility() == View.GONE)) {
            contentEditText.setEnabled(false);
            contentEditText.setFocusable(false);
            return true;
        }
        contentEditText.setEnabled(true);
        contentEditText.setFocusable(true);
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPage();
    }

    /**
     * Any text, photo, video or voice path triggers the keep-draft question. Declining writes an
     * empty draft, which restoreDraft treats as no draft; keeping serializes a DynamicCache to
     * JSON under the same key. With no content the draft is cleared and the screen closes
     * directly.
     */
    public void backPage() {
        String text = contentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text) || (photoFiles != null && photoFiles.size() > 0) || (videoFiles != null && videoFiles.size() > 0)
                || !TextUtils.isEmpty(mVoicePath)) {
            DialogHelper.showConfirmDialog(mActivity, "保留此次发布？", "不保留", "保留", new DialogHelper.DialogClickListener() {
                @Override
                public void onCancelClick() {
                    PreferenceStore.getInstance().putString(DraftKeys.draftKey(), "");
                    finish();
                }

                @Override
                public void onSureClick() {
                    DynamicCache cache = new DynamicCache();
                    cache.setText(text);
                    cache.setLat(lat);
                    cache.setLng(lng);
                    cache.setCity(addressTv.getText().toString().trim());
                    cache.setVisibleType(visibleType);
                    cache.setAlbumList(photoFiles);
                    cache.setVideoFiles(videoFiles);
                    if (voiceLayout.getVisibility() == View.VISIBLE) {
                        cache.setmVoicePath(mVoicePath);
                        cache.setmVoiceUrlSeconds(voiceSeconds);
                    }

                    PreferenceStore.getInstance().putString(DraftKeys.draftKey(), JSON.toJSONString(cache));
                    finish();
                }
            });

        } else {
            PreferenceStore.getInstance().putString(DraftKeys.draftKey(), "");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        voiceInputShown = false;
        if (v.getId() == R.id.content_et) {
            if (updateInputEnabled()) {
                return;
            }
            emojiLayout.setVisibility(View.GONE);
            if (keyboardHeightLayout.getChildCount() > 0) {
                keyboardHeightLayout.removeAllViews();
            }
            // Opening the keyboard removes the emoji and voice panels so only one fills the space
            // under the editor.
            KeyboardUtils.showKeyboard(contentEditText);
        } else if (v.getId() == R.id.cancel_tv) {
            backPage();
        } else if (v.getId() == R.id.delete_voice_iv) {
            // Removes the voice attached to the post: stops playback, hides the card and resets
            // state, seconds and progress to a fresh recorder.
            DialogHelper.showConfirmDialog(mActivity, "是否删除该语音？", "取消", "删除",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onSureClick() {
                            VoiceManager.getInstance().stop();
                            voiceLayout.setVisibility(View.GONE);
                            progressView.setValue(0);
                            mVoicePath = "";
                            voiceSeconds = 0;
                            voiceState = 0;
                            updateVoiceViews();
                            updatePublishButton();

                            contentEditText.setEnabled(true);
                            contentEditText.setFocusable(true);
                        }
                    });
        } else if (v.getId() == R.id.photo_iv) {
            // Photos are refused while a video or a voice recording exists, keeping one kind of
            // media per post.
            if (updateInputEnabled()) {
                return;
            }
            if (videoFiles != null && videoFiles.size() > 0) {
                ToastUtils.show("不支持音频和其他媒体同时上传哦～");
                return;
            }
            if (!TextUtils.isEmpty(mVoicePath)) {
                ToastUtils.show("不支持音频和其他媒体同时上传哦～");
                return;
            }
            KeyboardUtils.hideKeyboard(mActivity);
            setKeyboardPlaceholderHeight(0);
            openPhotoPicker();
        } else if (v.getId() == R.id.take_iv) {
            if (updateInputEnabled()) {
                return;
            }
            contentEditText.setEnabled(true);
            contentEditText.setFocusable(true);
            // A video is refused while photos or a recording exist.
            if (photoFiles != null && photoFiles.size() > 0) {
                ToastUtils.show("不支持音频和其他媒体同时上传哦～");
                return;
            }
            if (!TextUtils.isEmpty(mVoicePath)) {
                ToastUtils.show("不支持音频和其他媒体同时上传哦～");
                return;
            }
            KeyboardUtils.hideKeyboard(mActivity);
            setKeyboardPlaceholderHeight(0);
            openVideoPicker();
        } else if (v.getId() == R.id.voice_iv) {
            if (updateInputEnabled()) {
                return;
            }
            contentEditText.setEnabled(true);
            contentEditText.setFocusable(true);
            // A recording is refused while photos or a video exist, or when a voice is already
            // attached and shown on the post.
            if (photoFiles != null && photoFiles.size() > 0) {
                ToastUtils.show("不支持音频和其他媒体同时上传哦～");
                return;
            }
            if (videoFiles != null && videoFiles.size() > 0) {
                ToastUtils.show("不支持音频和其他媒体同时上传哦～");
                return;
            }
            if (!TextUtils.isEmpty(mVoicePath) && voiceLayout.getVisibility() == View.VISIBLE) {
                ToastUtils.show("最多只能选择一个音频～");
                return;
            }
            emojiLayout.setVisibility(View.GONE);
            voiceInputShown = true;
            if (keyboardHeightLayout.getChildCount() > 0) {
                keyboardHeightLayout.removeAllViews();
            }
            // The voice panel takes the last stored keyboard height, 800 pixels if none was
            // measured, so it fills the space where the keyboard was.
            ViewGroup.LayoutParams layoutParams = keyboardHeightLayout.getLayoutParams();
            layoutParams.height = PreferenceStore.getInstance().getInt("keyboard_height", 800);
            keyboardHeightLayout.setLayoutParams(layoutParams);
            keyboardHeightLayout.addView(voiceView);
            KeyboardUtils.hideKeyboard(mActivity);
        } else if (v.getId() == R.id.emoji_iv) {
            if (updateInputEnabled()) {
                return;
            }
            contentEditText.setEnabled(true);
            contentEditText.setFocusable(true);
            // The emoji button toggles: a visible panel is hidden; otherwise the keyboard and
            // voice panel close and the emoji panel opens at keyboard height.
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                emojiLayout.setVisibility(View.GONE);
            } else {
                KeyboardUtils.hideKeyboard(mActivity);
                setKeyboardPlaceholderHeight(0);
                if (keyboardHeightLayout.getChildCount() > 0) {
                    keyboardHeightLayout.removeAllViews();
                }
                emojiLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = emojiLayout.getLayoutParams();
                layoutParams.height = PreferenceStore.getInstance().getInt("keyboard_height", 800);
                emojiLayout.setLayoutParams(layoutParams);
                EmojiPanel emoticonPickerView = new EmojiPanel();
                emoticonPickerView.setSelectListener(new EmojiPanel.EmojiSelectListener() {
                    @Override
                    public void selectEmoji(String text, String emojiName, int itemWidth, int itemHeight) {
                        // Inserts the emoji text at the cursor, not at the end.
                        int mCursorIndex = contentEditText.getSelectionStart();
                        Editable editable = contentEditText.getText();
                        if (editable != null) {
                            editable.insert(mCursorIndex, text);
                        }
                    }

                    @Override
                    public void selectBigEmoji(EmojiData emojiData) {

                    }

                });
                emoticonPickerView.init(mActivity, emojiLayout);
                emoticonPickerView.show();
            }
        } else if (v.getId() == R.id.tv_edit_sure) {
            contentEditText.setEnabled(true);
            contentEditText.setFocusable(true);
            emojiLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_edit_del) {
            contentEditText.performDelete();
        } else if (v.getId() == R.id.video_layout) {
            // Tapping the video card plays the first selected video.
            if (updateInputEnabled()) {
                return;
            }
            contentEditText.setEnabled(true);
            contentEditText.setFocusable(true);
            if (videoFiles != null && videoFiles.size() > 0) {
                VideoPlayActivity.startActivity(mActivity, "1", videoFiles.get(0).getPath());
            }
        } else if (v.getId() == R.id.delete_video_iv) {
            DialogHelper.showConfirmDialog(mActivity, "是否删除该视频？", "取消", "删除",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onSureClick() {
                            // Clearing the list rather than setting null keeps the size checks
                            // elsewhere valid.
                            videoFiles = new ArrayList<>();
                            videoLayout.setVisibility(View.GONE);
                            updatePublishButton();
                        }
                    });
        } else if (v.getId() == R.id.voice_record_layout) {
            // One button whose action follows voiceState. In state 0 it asks for the microphone
            // permission and starts recording. In state 1 it ends early, running onFinish before
            // cancel so the state and recorder stop exactly as at the limit. In state 2 it plays
            // the file, and in state 3 it stops playback.
            switch (voiceState) {
                case 0:
                    String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                    PermissionHelper.getInstance().request(mActivity, permissions, "动态发布时展示定位", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void open(List<String> permissions) {
                            RecordManager.getInstance().startRecord();
                        }

                        @Override
                        public void notOpen(List<String> permissions, String message) {

                        }
                    });

                    break;
                case 1:
                    if (recordTimer != null) {
                        recordTimer.onFinish();
                        recordTimer.cancel();

                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(mVoicePath)) {
                        VoiceManager.getInstance().play(this, playTag,
                                mVoicePath);
                    }
                    break;
                case 3:
                    VoiceManager.getInstance().stop();
                    break;
            }
        } else if (v.getId() == R.id.delete_voice) {
            // Deletes the recording inside the voice panel, returning it to state 0 and closing
            // the panel space.
            DialogHelper.showConfirmDialog(mActivity, "是否删除该语音？", "取消", "删除",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onSureClick() {
                            VoiceManager.getInstance().stop();
                            mVoicePath = "";
                            voiceSeconds = 0;
                            voiceState = 0;
                            updateVoiceViews();
                            KeyboardUtils.hideKeyboard(mActivity);
                            setKeyboardPlaceholderHeight(0);
                            progressView.setValue(0);
                            updatePublishButton();
                            contentEditText.setEnabled(true);
                            contentEditText.setFocusable(true);
                        }
                    });
        } else if (v.getId() == R.id.submint_voice) {
            // Attaches the recording to the post: the card shows its length in seconds, and the
            // panel is closed.
            voiceLayout.setVisibility(View.VISIBLE);
            voiceTimeTv.setText(voiceSeconds + "s");
            voiceState = 3;
            updateVoiceViews();
            KeyboardUtils.hideKeyboard(mActivity);
            setKeyboardPlaceholderHeight(0);
            updatePublishButton();
            progressView.setValue(0);

            contentEditText.setEnabled(true);
            contentEditText.setFocusable(true);
        } else if (v.getId() == R.id.voice_layout) {
            // The card plays the recording; VoiceManager reports back through startPlay and
            // stopPlay.
            if (!TextUtils.isEmpty(mVoicePath)) {
                VoiceManager.getInstance().play(this, playTag, mVoicePath);
            }
        } else if (v.getId() == R.id.address_tv) {
            // Acts as a toggle: a shown city is cleared back to the placeholder, while the
            // placeholder starts a lookup.
            if (!TextUtils.equals(addressTv.getText().toString(),myLocationText)){
                setAddressText(myLocationText);
            }else{
                locateCity();
            }

        } else if (v.getId() == R.id.tv_topic) {
            showTopicPicker();
        } else if (v.getId() == R.id.img_topic) {
            // The icon clears a chosen circle; with none chosen it opens the picker like the label
            // does.
            if (topicId != null) {
                topicId = null;
                topicName = selectTopicText;
                setTopicText(selectTopicText);
            } else {
                showTopicPicker();
            }

        } else if (v.getId() == R.id.visible_label_tv) {
            showVisibilityPopup();
        } else if (v.getId() == R.id.publish_tv) {
            // Publishing is refused during a call, while in a room, or with no circle chosen.
            if(ARouter.getInstance().navigation(ICallService.class).getCurrentCallState()>0){
                ToastUtils.show("正在通话中,无法发布动态哦～");
                return ;
            }
            if(!TextUtils.isEmpty(ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId())){
                ToastUtils.show("您正在房间中，无法发布动态哦～");
                return ;
            }
            if(TextUtils.isEmpty(topicId)){
                ToastUtils.show("您还未选择圈子");
                return ;
            }
            // Collects the files to upload and sets publishType from the media present; since
            // onClick keeps media kinds apart, only one branch normally adds paths.
            List<String> uploadPaths = new ArrayList<>();
            uploadedUrls.clear();
            publishType = "";
            if (photoFiles != null && photoFiles.size() > 0) {
                publishType = "dynamic/album";
                for (AlbumFile albumFile : photoFiles) {
                    uploadPaths.add(albumFile.getPath());
                }
            }
            if (videoFiles != null && videoFiles.size() > 0) {
                publishType = "dynamic/video";
                for (AlbumFile albumFile : videoFiles) {
                    uploadPaths.add(albumFile.getPath());
                }
            }
            if (voiceLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mVoicePath)) {
                publishType = "dynamic/voice";
                uploadPaths.add(mVoicePath);
            }
            emojiLayout.setVisibility(View.GONE);
            if (keyboardHeightLayout.getChildCount() > 0) {
                keyboardHeightLayout.removeAllViews();
            }
            KeyboardUtils.hideKeyboard(contentEditText);
            showMProgress();
            // With a media type, the uploader is initialized before uploading; otherwise
            // submitPublish runs at once and, as no case matches, sends no media.
            if (!TextUtils.isEmpty(publishType)) {
                UploadManager.getInstance().init(new UploadManager.UploadInitCallback() {
                    @Override
                    public void initSuccess() {
                        startUpload(publishType, uploadPaths);
                    }

                    @Override
                    public void initFail() {
                        closeProgress();
                        ToastUtils.show("发布失败");
                    }
                });
            } else {
                submitPublish(publishType);
            }
        }
    }

    /**
     * Multi-select of up to nine images with camera, pre-checking the current photos so reopening
     * edits the same set.
     */
    private void openPhotoPicker() {
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(9)
                .checkedList(photoFiles)
                .widget(Widget.newDarkBuilder(this)
                        .title("选择图片")
                        .build())
                .onResult(result1 -> DynamicPublishActivity.this.onPhotosSelected(result1))
                .onCancel(mTag -> onPhotoPickCancel(mTag))
                .start();
    }

    private void onPhotosSelected(ArrayList<AlbumFile> result1) {
        photoFiles = result1;
        refreshPhotoList();
    }
    private static void onPhotoPickCancel(String mTag) {
    }

    /**
     * Picks a single video; the result replaces videoFiles through onVideosSelected.
     */
    private void openVideoPicker(){
        Album.video(this)
                .multipleChoice()
                .columnCount(4)
                .selectCount(1)
                .camera(true)
                .checkedList(videoFiles)
                .widget(Widget.newDarkBuilder(this)
                        .title("选择视频")
                        .build())
                .onResult(result1 -> onVideosSelected(result1))
                .onCancel(mTag -> onVideoPickCancel(mTag))
                .start();
    }

    /**
     * Measures the popup before showing it so its height is known, then places its bottom at the
     * label's top edge, 142 dp from the right for a 130 dp wide popup.
     */
    public void showVisibilityPopup() {
        VisibilityPopupWindow popupWindow = new VisibilityPopupWindow(mActivity, ScreenUtils.dp2px(130), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setVisibleType(visibleType);
        View contentView = popupWindow.getPopupView();
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();

        int[] loc = new int[2];
        visibleLabelTv.getLocationOnScreen(loc);
        int y = loc[1];
        popupWindow.showAtLocation(visibleLabelTv, Gravity.NO_GRAVITY,
                ScreenUtils.screenWidth() - ScreenUtils.dp2px( 142), y - popupHeight);
        popupWindow.setOnVisibleTypeSelectListener(vb -> updateVisibleType(vb));
    }

    /**
     * Stores the picked level and rewrites the label for it.
     */
    private void updateVisibleType(int visibleType) {
        this.visibleType = visibleType;
        visibleLabelTv.setText(getVisibleLabelText());
        switch (this.visibleType) {
            case 1:
                visibleLabelTv.setText("所有人可见");
                break;
            case 2:
                visibleLabelTv.setText("好友可见");
                break;
            case 3:
                visibleLabelTv.setText("粉丝可见");
                break;
            case 4:
                visibleLabelTv.setText("亲密好友可见");
                break;
            case 5:
                visibleLabelTv.setText("仅自己可见");
                break;
        }
    }

    /**
     * The popup is the screen width less 14 dp, with a height of 0.579 of that: on a 1080-pixel
     * screen at 3x density, 1080 - 42 = 1038 wide and 601 high. Its bottom is aligned with the top
     * of the circle row saved in screenLocation.
     */
    private void showTopicPicker() {
        int popupWidth = ScreenUtils.getScreenWidth(this)
                - ScreenUtils.dp2px(14);
        int popupHeight = (int) (popupWidth * 0.579);
        TopicPopupWindow popupWindow = new TopicPopupWindow(mActivity, popupWidth, popupHeight);
        popupWindow.getPopupView().measure(0,0);
        popupWindow.showAtLocation(topicLayout, 0,ScreenUtils.dpToPx(7), screenLocation[1] - popupHeight);
        popupWindow.setOnTopicSelectListener(new TopicPopupWindow.TopicSelectListener() {
            @Override
            public void onSelect(DynamicTopicEntity topic) {
                popupWindow.dismiss();
                // The choice goes through RxBus, and onTopicSelected, registered in installViews,
                // applies it.
                RxBus.getDefault().post(new TopicSelectedEvent(topic.getTopicId(), topic.getTopicName()));

            }
        });
    }

    /**
     * Sets the voice panel for voiceState. 0 is ready to record, 1 is recording with the progress
     * ring, 2 is recorded with delete and confirm, and 3 is playing with a looping six-frame
     * animation at 50 ms per frame.
     */
    public void updateVoiceViews() {
        switch (voiceState) {
            case 0:
                deleteVoiceIv.setVisibility(View.GONE);
                submitVoiceIv.setVisibility(View.GONE);
                showLabelTv.setVisibility(View.VISIBLE);
                voiceLabelTv.setText("点击录音");
                voiceRecordTimeTv.setText("0\"");
                progressView.setVisibility(View.GONE);
                voiceStatusIv.setImageResource(R.mipmap.icon_voice_start);
                voiceIngIv.setVisibility(View.GONE);
                break;
            case 1:
                deleteVoiceIv.setVisibility(View.GONE);
                submitVoiceIv.setVisibility(View.GONE);
                showLabelTv.setVisibility(View.INVISIBLE);
                voiceLabelTv.setText("录音中");
                progressView.setVisibility(View.VISIBLE);
                voiceStatusIv.setImageResource(R.mipmap.icon_voice_ing);
                voiceIngIv.setVisibility(View.GONE);
                break;
            case 2:
                voiceRecordTimeTv.setText(voiceSeconds + "\"");
                deleteVoiceIv.setVisibility(View.VISIBLE);
                submitVoiceIv.setVisibility(View.VISIBLE);
                showLabelTv.setVisibility(View.INVISIBLE);
                voiceLabelTv.setText("点击播放");
                progressView.setVisibility(View.GONE);
                voiceStatusIv.setImageResource(R.mipmap.icon_voice_end);
                voiceIngIv.setVisibility(View.GONE);
                break;
            case 3:
                deleteVoiceIv.setVisibility(View.VISIBLE);
                submitVoiceIv.setVisibility(View.VISIBLE);
                showLabelTv.setVisibility(View.INVISIBLE);
                voiceLabelTv.setText("正在播放");
                progressView.setVisibility(View.GONE);
                voiceStatusIv.setImageResource(R.mipmap.icon_voice_start);
                voiceIngIv.setVisibility(View.VISIBLE);
                List<Integer> drawables = new ArrayList<>();
                drawables.add(R.mipmap.luyin1);
                drawables.add(R.mipmap.luyin2);
                drawables.add(R.mipmap.luyin3);
                drawables.add(R.mipmap.luyin4);
                drawables.add(R.mipmap.luyin5);
                drawables.add(R.mipmap.luyin6);
                if(recordAnimation ==null){
                    recordAnimation =new TAnimationDrawable(getLifecycle());
                }
                recordAnimation.setFrames(voiceIngIv, drawables);
                recordAnimation.start(true, 50, new TAnimationDrawable.AnimationCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }
                });
                break;
        }
    }

    /**
     * Created on the first state 3 and reused, so repeated plays don't build new animators for the
     * panel.
     */
    private TAnimationDrawable recordAnimation;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10101) {//图片
                photoFiles = (ArrayList<AlbumFile>) CacheUtils.get("cache_list");
                CacheUtils.remove("cache_list");
                if (photoFiles == null) {
                    return;
                }
                refreshPhotoList();
            }
        }
    }

    /**
     * Last reported percent per file index, summed by updateUploadProgress.
     */
    private Map<Integer,Integer> uploadProgressMap=new HashMap<>();

    /**
     * Resets the counters and URL list, then runs the uploads off the main thread. Must be called
     * with the paths in the order that submitPublish later pairs with videoFiles.
     */
    public void startUpload(String uploadWhat, List<String> uploadList) {
        uploadedUrls.clear();
        uploadedCount = 0;
        uploadFailed = false;
        uploadTotal = uploadList.size()*100;
        uploadProgressMap.clear();
        MainHandler.runInBackground(()->uploadFiles(uploadList, uploadWhat));
    }

    /**
     * content and file URIs are copied to a timestamp-named cache file, with an extension from
     * MimeTypeHelper, and that copy is uploaded; other paths are uploaded directly. A null input
     * stream or an IOException shows a toast, closes the progress dialog and stops the loop, so
     * later paths are not uploaded; an IOException is also printed.
     */
    private void uploadFiles(List<String> paths, String uploadWhat) {
        for (int i = 0; i < paths.size(); i++) {
            uploadProgressMap.put(i,0);
            String url = paths.get(i);
            if (url.startsWith("content") || url.startsWith("file")) {
                final ContentResolver resolver = getContentResolver();
                try (InputStream in = resolver.openInputStream(Uri.parse(url))) {
                    if (in == null) {
                        MainHandler.runOnUiThread(()->onUploadFailed());
                        return;
                    }
                    File file = new File(getCacheDir(), System.currentTimeMillis() + "_temp." + MimeTypeHelper.getExtension(AgoraConfig.appContext, url));
                    // From Android Q the platform FileUtils.copy is used; older versions copy
                    // through a 512-byte buffer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try (OutputStream out = new FileOutputStream(file)) {
                            FileUtils.copy(in, out);
                        }
                    } else {
                        try (OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[512];
                            int len = in.read(buf);
                            while (len != -1) {
                                out.write(buf, 0, len);
                                len = in.read(buf);
                            }
                        }
                    }
                    UploadManager.getInstance().upload(uploadWhat, file.getAbsolutePath(), new LocalUploadCallback(this, paths, uploadWhat, i));
                } catch (IOException e) {
                    e.printStackTrace();
                    MainHandler.runOnUiThread(()->onUploadFailed());
                    return;
                }
            } else {
                UploadManager.getInstance().upload(uploadWhat, paths.get(i), new RemoteUploadCallback(this, paths, uploadWhat, i));
            }
        }
    }

    private static void showUploadFailed(){
        ToastUtils.show("文件上传失败");
    }

    /**
     * Shows the failure and closes the progress dialog once per publish; the post is then not
     * submitted.
     */
    private void onUploadFailed() {
        if (!uploadFailed) {
            uploadFailed = true;
            showUploadFailed();
            closeProgress();
        }
    }

    /**
     * Sums the per-file percents and scales by uploadTotal. Two files at 100 and 50 give 150 / 200
     * * 100 = 75, shown as a label with "75.00%"; at 100 or more the label switches to the
     * publishing text.
     */
    private void updateUploadProgress() {
        final int[] integer={0};
        uploadProgressMap.forEach((key,value)->{
            integer[0] +=value;
        });
        synchronized (DynamicPublishActivity.class) {
            MainHandler.runOnUiThread(()->{
                float value = (float) integer[0] / uploadTotal * (float) 100;
                if (value >= 100) {
                    showMProgress("发布中");
                } else {
                    showMProgress("上传中"+String.format("%.2f",value)+"%");
                }
            });
        }
    }

    /**
     * Handles callbacks for files uploaded from a cache copy. index keys the progress map, and
     * paths.size() is the count that triggers submitPublish.
     */
    class LocalUploadCallback implements UploadManager.UploadCallback{

        final DynamicPublishActivity activity;
        final List paths;
        final String uploadType;
        final int  index;
        LocalUploadCallback(DynamicPublishActivity activity,List paths,String uploadType,int index){
            this.activity=activity;
            this.paths=paths;
            this.uploadType=uploadType;
            this.index=index;
        }

        @Override
        public void uploadProgress(int progress) {
            uploadProgressMap.put(index,progress);
            new StringBuilder().append(index).append(":progress=").append(progress);
            updateUploadProgress();
        }
        private void addUploadedUrl(String url){
            uploadedUrls.add(url);
        }
        @Override
        public void uploadFail() {
            MainHandler.runOnUiThread(()->onUploadFailed());
        }

        @Override
        public void uploadSuccess(String url) {
            // Posting to the main thread keeps every change to uploadedUrls on one thread, the
            // same one that clears it.
            MainHandler.runOnUiThread(()->addUploadedUrl(url));
        }

        @Override
        public void uploadEnd() {
            // The end task is queued behind any URL already posted by uploadSuccess, so that URL
            // is in the list before the count is checked.
            MainHandler.runOnUiThread(new LocalUploadEndTask(this));
        }
    }


    /**
     * Counts one finished upload on the main thread and submits the post once every path has
     * ended and none failed.
     */
    class LocalUploadEndTask implements Runnable{
        final LocalUploadCallback callback;

        LocalUploadEndTask(LocalUploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            uploadedCount++;
            if (uploadedCount == callback.paths.size() && !uploadFailed) {
                callback.activity.submitPublish(callback.uploadType);
            }

        }
    }

    /**
     * Same as LocalUploadCallback, for paths uploaded directly without a cache copy.
     */
    class RemoteUploadCallback implements UploadManager.UploadCallback{
        final DynamicPublishActivity activity;
        final List paths;
        final String uploadType;
        final int  index;
        RemoteUploadCallback(DynamicPublishActivity activity,List paths,String uploadType,int index){
            this.activity=activity;
            this.paths=paths;
            this.uploadType=uploadType;
            this.index=index;
        }

        @Override
        public void uploadProgress(int progress) {
            uploadProgressMap.put(index,progress);
            new StringBuilder().append(index).append(":progress=").append(progress);
            updateUploadProgress();
        }
        private void addUploadedUrl(String url){
            uploadedUrls.add(url);
        }
        @Override
        public void uploadFail() {
            MainHandler.runOnUiThread(()->onUploadFailed());
        }

        @Override
        public void uploadSuccess(String url) {
            MainHandler.runOnUiThread(()->addUploadedUrl(url));
        }

        @Override
        public void uploadEnd() {
            MainHandler.runOnUiThread(new RemoteUploadEndTask(this));
        }
    }

    /**
     * Mirrors LocalUploadEndTask; both task types add to the same uploadedCount.
     */
    class RemoteUploadEndTask implements Runnable{
        final RemoteUploadCallback callback;

        RemoteUploadEndTask(RemoteUploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            uploadedCount++;
            if (uploadedCount == callback.paths.size() && !uploadFailed) {
                callback.activity.submitPublish(callback.uploadType);
            }

        }
    }

    /**
     * Builds the request from the editor, location, visibility and circle, then attaches the
     * uploaded URLs by type. A city equal to the placeholder is sent as empty, and the circle id
     * "-1" is left out while its name is still sent. A type matching no case, such as the empty
     * one, sends no media.
     */
    public void submitPublish(String dynamicPublishType) {
        DynamicPublish dynamicPublish = new DynamicPublish();
        dynamicPublish.setUid(UserSession.getUid());
        if (contentEditText.getText() != null) {
            dynamicPublish.setContent(contentEditText.getText().toString().trim());
        }
        dynamicPublish.setLat(String.valueOf(lat));
        dynamicPublish.setLng(String.valueOf(lng));
        String mText=addressTv.getText().toString().trim();
        dynamicPublish.setCity(TextUtils.equals(mText,myLocationText)?"":mText);

        dynamicPublish.setVisibleType(visibleType);
        if(topicId!=null){
            if(!"-1".equals(topicId)){
                dynamicPublish.setTopicId(topicId);
            }
            dynamicPublish.setTopicName(topicName);
        }
        switch (dynamicPublishType) {
            case "dynamic/voice":
                // Each voice URL carries voiceSeconds as its duration.
                List<DynamicFile> voiceFileList = new ArrayList<>();
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    DynamicFile dynamicFile = new DynamicFile();
                    dynamicFile.setDuration(voiceSeconds);
                    dynamicFile.setUrl(uploadedUrls.get(i));
                    voiceFileList.add(dynamicFile);
                }
                dynamicPublish.setAudio(voiceFileList);
                break;
            case "dynamic/album":
                dynamicPublish.setImage(uploadedUrls);
                break;
            case "dynamic/video":
                // Video duration is taken from the picked file at the same index, in milliseconds
                // divided by 1000: 15400 ms gives 15.
                List<DynamicFile> videoFileList = new ArrayList<>();
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    DynamicFile dynamicFile = new DynamicFile();
                    if (videoFiles.size() > i) {
                        dynamicFile.setDuration((int) (videoFiles.get(i).getDuration() / 1000));
                    }
                    dynamicFile.setUrl(uploadedUrls.get(i));
                    videoFileList.add(dynamicFile);
                }
                dynamicPublish.setVideo(videoFileList);
                break;
        }
        BizLayer.getInstance().getDynamicModule().publish(dynamicPublish, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                PreferenceStore.getInstance().putString(DraftKeys.draftKey(), "");
                RxBus.getDefault().post(new DynamicRefresh());
                ToastUtils.show("发布成功，等待审核");
                finish();
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }





    /**
     * Called by VoiceManager when playback begins; it moves to state 3 and runs an eight-frame
     * animation at 100 ms per frame on the post's voice card.
     */
    @Override
    public void startPlay(String tag, int position) {
        voiceState = 3;
        updateVoiceViews();
        playAnimation = new TAnimationDrawable(getLifecycle());
        playAnimation.stop();
        List<Integer> drawables = new ArrayList<>();
        drawables.add(R.mipmap.yuyin1);
        drawables.add(R.mipmap.yuyin2);
        drawables.add(R.mipmap.yuyin3);
        drawables.add(R.mipmap.yuyin4);
        drawables.add(R.mipmap.yuyin5);
        drawables.add(R.mipmap.yuyin6);
        drawables.add(R.mipmap.yuyin7);
        drawables.add(R.mipmap.yuyin8);
        playAnimation.setFrames(voicePlayIv, drawables);
        playAnimation.start(true, 100, new TAnimationDrawable.AnimationCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    /**
     * Back to state 2 when playback ends, restoring the card label to the full length.
     */
    @Override
    public void stopPlay(String tag, int position) {
        voiceState = 2;
        voiceTimeTv.setText(voiceSeconds + "s");
        updateVoiceViews();
        if (playAnimation != null) {
            playAnimation.stop();
        }
    }

    /**
     * Shows the playback count in both the panel and the card.
     */
    @Override
    public void countDown(String tag, int total, int current) {
        voiceRecordTimeTv.setText(current + "\"");
        voiceTimeTv.setText(current + "s");
    }

    /**
     * An empty saved string means no draft. The cached album and video lists are read without null
     * checks, so a saved draft is expected to hold both lists. The voice card is shown whenever a
     * voice path was saved.
     */
    public void restoreDraft() {
        String draft = PreferenceStore.getInstance().getString(DraftKeys.draftKey(), "");
        if (!TextUtils.isEmpty(draft)) {
            DynamicCache cache = JSON.parseObject(draft, DynamicCache.class);
            if (cache != null) {
                contentEditText.setText(cache.getText());
                lat = cache.getLat();
                lng = cache.getLng();
                addressTv.setText(cache.getCity());
                visibleType = cache.getVisibleType();
                visibleLabelTv.setText(getVisibleLabelText());
                photoFiles = cache.getAlbumList();
                refreshPhotoList();
                videoFiles = cache.getVideoFiles();
                if (videoFiles.size() > 0) {
                    AlbumFile albumFile = videoFiles.get(0);
                    Album.getAlbumConfig().getAlbumLoader().load(videoBgIv, albumFile);
                    videoLayout.setVisibility(View.VISIBLE);
                    videoTimeTv.setText(AlbumUtils.convertDuration(albumFile.getDuration()));
                }
                voiceSeconds = cache.getmVoiceUrlSeconds();
                mVoicePath = cache.getmVoicePath();
                if (!TextUtils.isEmpty(mVoicePath)) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    voiceTimeTv.setText(voiceSeconds + "s");
                }
                updatePublishButton();
            }
        }
    }

    /**
     * Shows the profile-completion dialog when the server asks for it and the local guide flag is
     * not set. onFinallyEnd closes the progress dialog opened in installViews.
     */
    public void checkUserInformation() {
        BizLayer.getInstance().getDynamicModule().guideUserInformation(new AresSubscriber<UserInformation>() {
            @Override
            protected void onSuccess(UserInformation data) {
                boolean informationChecked = PreferenceStore.getInstance().getBoolean(DraftKeys.userInfoGuideKey(), false);
                if (!informationChecked) {
                    if (data.isGuide()) {
                        PreferenceStore.getInstance().putBoolean(DraftKeys.userInfoGuideKey(), true);
                        BaseDialogFragment.showDialog(mActivity, UserInfoCompletionDialog.class);
                    }
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();

            }
        });
    }

    /**
     * Unregisters from the RecordManager singleton so it holds no reference to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordManager.getInstance().removeCallback(recordListener);
    }

    /**
     * Only when the activity is finishing does it stop playback, drop the play listener and end
     * any recording in progress.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            VoiceManager.getInstance().stop();
            VoiceManager.getInstance().removeListener(this);
            if (recordTimer != null) {
                recordTimer.onFinish();
                recordTimer.cancel();
            }
        }
    }

    /**
     * The back key goes through backPage and is consumed; other keys return false without reaching
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPage();
            return true;
        }
        return false;
    }

    /**
     * Re-registers for keyboard height on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.observeKeyboardHeight(this, this::onKeyboardHeightChanged);
    }

    /**
     * A hidden keyboard reports a smaller height, for example 0, which shrinks the placeholder
     * unless the voice panel is showing; the stored maximum is not lowered.
     */
    private void onKeyboardHeightChanged(int keyboardHeight) {
        if (keyboardHeight > maxKeyboardHeight) {
            PreferenceStore.getInstance().putInt("keyboard_height", keyboardHeight);
            maxKeyboardHeight = keyboardHeight;
        }
        if (!voiceInputShown) {
            setKeyboardPlaceholderHeight(keyboardHeight);
        }
    }


    /**
     * Returns false, so the editor still receives the touch, scrolls its own text and gets focus.
     */
    private static boolean disallowParentIntercept(View v, MotionEvent event) {
        // 禁止父容器拦截输入框的触摸消息
        v.getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        // 松开手指时允许父容器继续拦截触摸消息
        if (action == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

}
