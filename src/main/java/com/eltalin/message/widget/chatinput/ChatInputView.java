/*
 * Runs a chat composer bar that combines a text box with one shared bottom container, which shows
 * one of several panels at a time: voice recording, emoji, photo picker, camera preview, or a
 * "more" grid with a topic library. Most taps go through one shared click listener. It asks a
 * MenuListener whether the action is allowed, hides the other panels, shows the chosen one, sizes
 * the container and then toggles the keyboard. The keyboard height is learned from global-layout
 * callbacks. Voice recording drives a 61-second countdown that updates hints and SVGA animations.
 * A video-card query inflates a stub and counts down its expiry. The view needs an Activity
 * context, and the listener and activity setters must be called before use.
 */
package com.eltalin.message.widget.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.VideoCardTimeBean;
import com.eltalin.base.richtext.emoji.EmojiPanel;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.talksubject.TalkSubjectListFragment;
import com.eltalin.base.talksubject.TalkSubjectView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsInputFilter;
import com.eltalin.commonwidget.voicerecordview.RecordControllerView;
import com.eltalin.commonwidget.voicerecordview.RecordVoiceButton;
import com.eltalin.message.R;
import com.eltalin.message.activity.ConversationActivity;
import com.eltalin.message.widget.chatinput.photo.SelectPhotoView;
import com.eltalin.message.widget.chatinput.record.ProgressButton;

import style.ChatInputStyle;

import chatlistener.CameraCallbackListener;
import chatlistener.CameraControllerListener;
import chatlistener.ClickEditListener;
import chatlistener.FileSelectListener;
import chatlistener.ChatMenuListener;
import chatlistener.MenuStateListener;
import chatlistener.RecordVoiceListener;
import chatlistener.ChatSecretStatusListener;

import media.MediaItem;
import media.VideoRecordMedia;

import com.eltalin.commonwidget.voicerecordview.RecordButtonListener;

import util.InputFixer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import util.ClickGuard;
import util.MainHandler;
import util.ImageSaveUtils;
import util.ScreenUtils;
import util.TimeFormatter;
import util.ViewAnimator;

import svga.SvgaParser;
import svga.SvgaVideoItem;

import chatlistener.EmptyListener;

import util.KeyboardUtils;

/**
 * Acts as its own click target for the preview, camera and invite controls, as the input's
 * TextWatcher, as the record controller's listener, as the photo picker's selection listener, and
 * as the layout observer that measures the keyboard.
 */
public class ChatInputView extends LinearLayout implements View.OnClickListener, TextWatcher,
        RecordControllerView.ControllerListener, FileSelectListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Computed once from 280 dp when the class loads. It is the default height for the voice,
     * more, emoji, topic and camera panels. It is static and writable, so a change applies to
     * every instance.
     */
    public static int panelHeight = ScreenUtils.dpToPx(280.0F);

    private EmoticonsEditText inputEditText;                    // 输入框
    private Button sendButton;                                  // 发送按钮
    private RecordVoiceButton recordVoiceButton;                // 按住说话按钮
    private RelativeLayout outerContainer;                      // 外部布局
    private RelativeLayout recordVoiceContainer;                // 语音面板内部的前景视图外部布局
    private FrameLayout optionContainer;                        // 菜单面板外层布局
    private FrameLayout menuContainer;                          // 面板外层布局
    private LinearLayout recordVoiceContentContainer;           // 语音面板内部的内容布局
    private LinearLayout recordVoicePreviewContainer;
    private LinearLayout moreContainer;
    private ProgressButton voiceFileBtn;                   // 语音播放按钮
    private TextView recordTimeTv;                         // 录音剩余时间提示
    private TextView recordVoiceTv;                        // 录音时长 松开发送 xx“
    private TextView recordVoiceHintTv;                    // 录音提示
    private Button recordCancelBtn;                        // 语音预览取消按钮
    private Button recordSendBtn;                          // 语音预览发送按钮
    private ImageView leftDefaultImage, rightDefaultImage;
    private SVGAImageView leftDefaultSvga, rightDefaultSvga;
    private ChatInputStyle chatStyle;                      // 属性
    private RecordControllerView recordControllerView;     // 语音面板

    private ImageButton voiceBtn;                          // 语音按钮
    private ImageButton giftBtn;
    private ImageButton emojiBtn;
    private ImageButton makeVideoBtn;
    private ImageButton makePhoneCallBtn;                  // 通话按钮
    private ImageButton myShootCamera;
    private ImageButton chatMenuBtn;
    private LinearLayout llVideoArea;
    private LinearLayout llCallArea;                       // 语音，视频，拍照通话
    private ImageView ivSayHello;
    private TextView llSayHelloArea;
    /**
     * Id of the last menu item handled by the shared listener. Tapping the same item again while
     * the container is visible closes the container.
     */
    private int currentMenuId;                             // 当前选中的menu
    private LinearLayout emojiLl;
    private EmojiPanel emojiPanel;                         // 表情面板View
    private FrameLayout cameraContainer;                   // 相机面板外层布局
    private TextureView cameraTexture;                     // 相机预览视图
    private ImageButton cameraQuitBtn;                     // 退出按钮
    private ImageButton cameraFullScreenBtn;               // 全屏按钮
    private ImageButton cameraRecordBtn;                   // 录像按钮
    private ImageButton cameraCaptureBtn;                  // 拍照按钮
    private ImageButton cameraSwitchBtn;                   // 切换摄像头按钮
    private TalkSubjectView talkSubjectView;
    private SelectPhotoView selectPhotoView;
    private ImageButton selectAlbumBtn;
    private ImageButton selectCameraBtn;

    private Context hostContext;
    private int softKeyboardHeight;                        // 软键盘高度
    private int screenHeight;                              // 屏幕高度
    private int screenWidth;
    /**
     * keyboardOffset keeps the latest visible-frame offset. lastKeyboardOffset keeps the previous
     * one, so onGlobalLayout can react only when the offset changes. Both start at 0.
     */
    private int keyboardOffset;
    private int lastKeyboardOffset;

    /**
     * Latest text reported by onTextChanged. It is read by the send validation and by the
     * photo-selection callbacks to decide whether the send button shows.
     */
    private CharSequence inputText;
    private Window activityWindow;                         // 当前activity的窗口
    /**
     * The only player for previewing a recorded clip. It is released and set to null when the view
     * detaches.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();   //语音播放器
    private FileInputStream fis;                           // 录音文件输入流
    private ImageView ivFreeVideo;
    private String recordFilePath;
    private FileDescriptor descriptor;
    private ChatMenuListener menuListener;                     // 菜单点击事件监听器
    private CameraCallbackListener cameraCallbackListener;
    private CameraControllerListener cameraControllerListener;
    private ChatSecretStatusListener secretStatusListener;
    private MenuStateListener menuStateListener;           // 菜单显示状态改变的监听器
    EmptyListener emptyListener = new EmptyListener() {
    };
    private RecordVoiceListener recordVoiceListener;
    private InputMethodManager inputMethodManager;
    private CountDownTimer expireTimer;                    // 关闭页面时取消
    private ViewStub videoCardStub;                        // 视频卡时长独立区域
    private View videoCardView;
    private TextView videoCardHintView;                    // 视频卡时长提示文字
    private TextView videoCardExpireView;
    private String targetId;                               // 聊天对象ID，用于查询视频卡时长
    /**
     * Set by setAudioPlayByEarPhone. playRecordedVoice reads it to choose between the voice-call
     * stream and the music stream.
     */
    private boolean audioPlayFlag;                         // 是否处于听筒模式
    /**
     * audioPaused and recordIsPlaying together form the preview button's state: idle, playing, or
     * paused and ready to resume.
     */
    private boolean audioPaused;
    private boolean recordIsPlaying;
    private boolean isRyIm;                                // 是否是融云参数
    private boolean isCallMode;                            // 是否支持聊天中呼叫
    private TextView inviteCallTip;
    private TalkSubjectListFragment.OnSubjectClickListener talkSubjectListener;
    private FragmentActivity fragmentActivity;
    /**
     * Set to true when the input is touched or a keyboard offset shows up. Set to false whenever a
     * panel takes over or the keyboard is hidden. The shared listener reads it to hand focus back
     * to the input.
     */
    private boolean softInputIsShow = false;
    private boolean recordVideo = false;
    private boolean isRecordingVideo = false;
    private boolean hasCapturedMedia = false;
    private int currentCameraId = -1;
    private boolean isBackCamera = true;
    private boolean isFullScreen = false;
    /**
     * Makes the first touch on the input resize the container to the measured keyboard height
     * once, and only after a height has been found.
     */
    private boolean firstTouch = true;
    private RecordCountDownTimer recordTimer;
    /**
     * Central dispatcher for the bar's menu items. Items that only call out to the listener end
     * early. Only the final branch (voice, image, emoji, plus, and any unmatched id) runs the
     * keyboard toggle and updates currentMenuId.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records whether the voice panel actually opened, so that a refused voice tap does
            // not hide the keyboard.
            boolean val = false;
            if (v.getId() == R.id.chat_page_more_topic_library) {

                if (menuListener != null && menuListener.canShowTopicLibrary()) {
                    showTopicLibrary();
                }

            } else if (v.getId() == R.id.ivSayHello) {
                if (menuListener != null) {
                    menuListener.onQuickMessageClick();
                }

            } else if (v.getId() == R.id.aurora_menuitem_ib_send) {
                sendContent();

            } else if (v.getId() == R.id.tv_edit_sure) {
                hideMenuPanel();

            } else if (v.getId() == R.id.iv_edit_del) {
                inputEditText.performDelete();

            } else if (v.getId() == R.id.aurora_framelayout_menuitem_gift) {        // 选择礼物

                // The gift item only closes every panel, and only if the listener allows it. It
                // shows no panel of its own.
                if (menuListener != null && menuListener.onGiftClick()) {
                    hideVoicePanel();
                    hideSelectPhotoPanel();
                    hideCameraContainer();
                    hideMorePanel();
                    hideMenuPanel();
                    hideEmojiPanel();
                }

            } else if (v.getId() == R.id.aurora_framelayout_menuitem_video) {        // 选择视频

                if (menuListener != null && menuListener.onVideoCallClick()) {
                    hideMenuPanel();
                }

            } else if (v.getId() == R.id.aurora_framelayout_menuitem_call) {        // 通话

                // In call mode the item asks the listener to start a call. Otherwise it toggles
                // the topic library: if the container is open and showing topics it closes,
                // otherwise it opens the container (through the plus item if needed) and then
                // opens topics.
                if (isCallMode) {
                    if (menuListener != null && menuListener.onVoiceCallClick()) {
                        hideMenuPanel();
                    }

                } else {
                    if (menuContainer.getVisibility() == View.VISIBLE
                            && talkSubjectView.getVisibility() == View.VISIBLE) {
                        hideMenuPanel();
                    } else {
                        if (menuContainer.getVisibility() != View.VISIBLE) {
                            // The order matters. The plus click makes the container visible and
                            // shows the more panel first, then the topic click swaps its content
                            // for the topic view. With the container already open, only the topic
                            // click runs.
                            findViewById(R.id.aurora_framelayout_menuitem_plus).performClick();
                        }
                        findViewById(R.id.chat_page_more_topic_library).performClick();
                    }
                }

            } else if (v.getId() == R.id.chat_page_more_menu1) {

                if (menuListener != null) {
                    menuListener.onQuickMessageClick();
                }

            } else if (v.getId() == R.id.chat_page_more_menu2) {

                if (menuListener != null) {
                    menuListener.onRedPacketClick();
                }

            } else if (v.getId() == R.id.chat_page_more_menu3) {

                if (menuListener != null) {
                    menuListener.onInviteClick();
                }

            } else if (v.getId() == R.id.chat_page_more_together_play) {

                if (menuListener != null) {
                    menuListener.onTogetherPlayClick();
                }

            } else if (v.getId() == R.id.aurora_framelayout_menuitem_camera) {        // 拍照

                if (menuListener != null) {
                    menuListener.onCameraClick();
                }

            } else {
                if (v.getId() == R.id.aurora_framelayout_menuitem_voice) {        // 语音聊天
                    if (menuListener != null && menuListener.onVoiceClick()) {
                        showVoiceInput();
                        setMenuContainerHeight(true, panelHeight);
                        val = true;
                    }

                } else if (v.getId() == R.id.tv_chat_page_more_image) {        // 选择图片

                    // In the RY IM mode every panel closes and the photo request goes straight to
                    // the listener, whose result is ignored. The early return skips the keyboard
                    // toggle and leaves currentMenuId unchanged.
                    if (isRyIm) {
                        if (menuListener != null) {
                            hideVoicePanel();
                            hideSelectPhotoPanel();
                            hideCameraContainer();
                            hideMorePanel();
                            hideSelectPanel();
                            hideMenuPanel();
                            menuListener.onAlbumClick();
                            return;
                        }

                    } else {
                        // Here the listener's return value gates the picker. Then storage
                        // permissions are checked: on Android 13 and above all three media
                        // permissions must be granted, below that external-storage read must be.
                        // If any is missing the method returns without showing anything or asking
                        // for it.
                        if (menuListener != null && menuListener.onAlbumClick()) {
                            if (ImageSaveUtils.isAndroid13OrAbove()) {
                                int storageAudioPermission = ContextCompat.checkSelfPermission(hostContext, "android.permission.READ_MEDIA_AUDIO");
                                int storageVideoPermission = ContextCompat.checkSelfPermission(hostContext, "android.permission.READ_MEDIA_VIDEO");
                                int storageImagesPermission = ContextCompat.checkSelfPermission(hostContext, "android.permission.READ_MEDIA_IMAGES");
                                if (storageAudioPermission != PackageManager.PERMISSION_GRANTED ||
                                        storageVideoPermission != PackageManager.PERMISSION_GRANTED ||
                                        storageImagesPermission != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }

                            } else {
                                int storagePermission = ContextCompat.checkSelfPermission(hostContext, "android.permission.READ_EXTERNAL_STORAGE");
                                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                            }
                            // The panel is shown before the reload, so the picker is visible while
                            // its content refreshes.
                            showPhotoPanel();
                            selectPhotoView.loadPhotos();
                        }
                    }

                } else if (v.getId() == R.id.aurora_framelayout_menuitem_emoji) {
                    if (menuListener != null && menuListener.onEmojiClick()) {
                        showEmojiPanel();
                    }

                } else if (v.getId() == R.id.aurora_framelayout_menuitem_plus) {
                    if (menuListener != null && menuListener.onMoreClick()) {
                        showMorePanel();    // 显示菜单面板
                        setMenuContainerHeight(true, panelHeight);
                    }
                }

                // When the container is hidden, the helper that hides the keyboard also makes the
                // container visible. For voice this runs only if the panel opened. When the
                // container is already visible, a repeat tap on the same item closes it. For
                // example, the first emoji tap opens the panel, the second closes it and the third
                // opens it again.
                if (menuContainer.getVisibility() != View.VISIBLE) {
                    if (v.getId() != R.id.aurora_framelayout_menuitem_voice) {
                        hideKeyboard();
                    } else if (val) {
                        hideKeyboard();
                    }
                } else {
                    if (currentMenuId == v.getId()) {
                        hideMenuPanel();
                    }
                }
                currentMenuId = v.getId();
                // If the keyboard was up before this tap, focus goes back to the input through
                // KeyboardHelper and the flag is cleared, so this runs only once per keyboard
                // session.
                if (softInputIsShow) {
                    KeyboardUtils.requestFocus(inputEditText);
                    softInputIsShow = false;
                }
            }
        }
    };

    /**
     * The only constructor, so the view is meant to be inflated from XML with its attributes.
     */
    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    /**
     * Views are looked up before the style is applied, because the style writes into them.
     * softKeyboardHeight is still 0 here, so the height call leaves the container unchanged.
     */
    private void initStyle(Context context, AttributeSet attrs) {

        initViews(context);
        setMenuContainerHeight(true, getSoftKeyboardHeight());
        chatStyle = ChatInputStyle.parse(context, attrs);

        inputEditText.setMaxLines(chatStyle.getMaxLines());
        inputEditText.setHint(chatStyle.getHint());
        inputEditText.setText(chatStyle.getText());
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatStyle.getTextSize());
        inputEditText.setTextColor(Color.parseColor("#000000"));
        inputEditText.setHintTextColor(chatStyle.getHintColor());
        inputEditText.setBackgroundResource(chatStyle.getBackgroundRes());

        // The style's right padding is widened by dp_34, on top of whatever the attributes give.
        inputEditText.setPadding(chatStyle.getPaddingLeft(), chatStyle.getPaddingTop(),
                chatStyle.getPaddingRight() + ScreenUtils.dimenToPx(R.dimen.dp_34),
                chatStyle.getPaddingBottom());

        myShootCamera.setBackground(chatStyle.getCameraBackground());
        myShootCamera.setImageResource(chatStyle.getCameraImageRes());

        // INVISIBLE rather than GONE, so the two buttons keep their space when photo selection is
        // off.
        selectAlbumBtn.setVisibility(chatStyle.isPhotoSelectable() ? VISIBLE : INVISIBLE);
        selectCameraBtn.setVisibility(chatStyle.isPhotoSelectable() ? VISIBLE : INVISIBLE);

        // This first stream setting is replaced by the voice-call or music stream each time
        // playRecordedVoice prepares a clip.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        // Returning false makes MediaPlayer call the completion listener after an error, so the
        // button state still resets.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        InputFixer.fix(inputEditText);
    }

    /**
     * Inflates the layout into this view and wires every control. Bar items go to the shared
     * listener, while preview and camera controls go to this class's onClick.
     */
    private void initViews(final Context context) {

        hostContext = context;
        View view = View.inflate(context, R.layout.view_chatinput, this);
        videoCardStub = (ViewStub) findViewById(R.id.vs_video_card);
        ivFreeVideo = (ImageView) findViewById(R.id.iv_free_video);

        inputEditText = (EmoticonsEditText) view.findViewById(R.id.aurora_et_chat_input_1);
        inputEditText.addEmoticonFilter(new EmoticonsInputFilter());
        sendButton = (Button) view.findViewById(R.id.aurora_menuitem_ib_send);
        sendButton.setOnClickListener(clickListener);
        voiceBtn = (ImageButton) view.findViewById(R.id.aurora_menuitem_ib_voice);
        giftBtn = (ImageButton) view.findViewById(R.id.aurora_menuitem_ib_gfit);
        emojiBtn = (ImageButton) view.findViewById(R.id.aurora_menuitem_ib_emoji);
        makeVideoBtn = (ImageButton) view.findViewById(R.id.aurora_menuitem_ib_video);
        llVideoArea = (LinearLayout) findViewById(R.id.ll_video_area);
        makePhoneCallBtn = (ImageButton) view.findViewById(R.id.aurora_menuitem_ib_call);
        myShootCamera = (ImageButton) view.findViewById(R.id.aurora_menuitem_ib_camera);
        chatMenuBtn = (ImageButton) view.findViewById(R.id.aurora_menuitem_ib_plus);
        llCallArea = (LinearLayout) findViewById(R.id.llCall);

        ivSayHello = (ImageView) findViewById(R.id.ivSayHello);
        ivSayHello.setOnClickListener(clickListener);

        findViewById(R.id.aurora_framelayout_menuitem_voice).setOnClickListener(clickListener);
        findViewById(R.id.tv_chat_page_more_image).setOnClickListener(clickListener);
        findViewById(R.id.aurora_framelayout_menuitem_camera).setOnClickListener(clickListener);
        findViewById(R.id.aurora_framelayout_menuitem_emoji).setOnClickListener(clickListener);
        findViewById(R.id.aurora_framelayout_menuitem_gift).setOnClickListener(clickListener);
        findViewById(R.id.aurora_framelayout_menuitem_video).setOnClickListener(clickListener);
        findViewById(R.id.aurora_framelayout_menuitem_call).setOnClickListener(clickListener);
        findViewById(R.id.aurora_framelayout_menuitem_plus).setOnClickListener(clickListener);
        findViewById(R.id.chat_page_more_topic_library).setOnClickListener(clickListener);
        findViewById(R.id.chat_page_more_menu1).setOnClickListener(clickListener);
        findViewById(R.id.chat_page_more_menu2).setOnClickListener(clickListener);
        findViewById(R.id.chat_page_more_together_play).setOnClickListener(clickListener);

        findViewById(R.id.tv_edit_sure).setOnClickListener(clickListener);
        findViewById(R.id.iv_edit_del).setOnClickListener(clickListener);

        llSayHelloArea = (TextView) findViewById(R.id.chat_page_more_menu3);
        llSayHelloArea.setVisibility(INVISIBLE);
        llSayHelloArea.setOnClickListener(clickListener);

        moreContainer = (LinearLayout) view.findViewById(R.id.chat_more_panel);
        outerContainer = (RelativeLayout) view.findViewById(R.id.aurora_ll_input_container);
        optionContainer = (FrameLayout) view.findViewById(R.id.aurora_ll_menuitem_container);
        menuContainer = (FrameLayout) view.findViewById(R.id.aurora_fl_menu_container);
        recordVoiceContainer = (RelativeLayout) view.findViewById(R.id.aurora_rl_recordvoice_container);
        recordVoicePreviewContainer = (LinearLayout) view.findViewById(R.id.aurora_ll_recordvoice_preview_container);
        voiceFileBtn = (ProgressButton) view.findViewById(R.id.aurora_pb_recordvoice_play_audio);
        recordVoiceContentContainer = (LinearLayout) view.findViewById(R.id.aurora_ll_recordvoice_content_container);
        recordControllerView = (RecordControllerView) view.findViewById(R.id.aurora_rcv_recordvoice_controller);
        recordTimeTv = (TextView) view.findViewById(R.id.aurora_show_time_tv);
        recordVoiceTv = (TextView) view.findViewById(R.id.aurora_tv_recordvoice);
        recordVoiceHintTv = (TextView) view.findViewById(R.id.aurora_tv_recordvoice_hint);
        leftDefaultImage = (ImageView) view.findViewById(R.id.left_default_iv);
        rightDefaultImage = (ImageView) view.findViewById(R.id.right_default_iv);
        leftDefaultSvga = (SVGAImageView) view.findViewById(R.id.left_default_svga);
        rightDefaultSvga = (SVGAImageView) view.findViewById(R.id.right_default_svga);
        recordSendBtn = (Button) view.findViewById(R.id.aurora_btn_recordvoice_send);
        recordCancelBtn = (Button) view.findViewById(R.id.aurora_btn_recordvoice_cancel);
        recordVoiceButton = (RecordVoiceButton) view.findViewById(R.id.aurora_rvb_recordvoice_record);
        cameraContainer = (FrameLayout) view.findViewById(R.id.aurora_fl_camera_container);
        cameraTexture = (TextureView) view.findViewById(R.id.aurora_txtv_camera_texture);
        cameraQuitBtn = (ImageButton) view.findViewById(R.id.aurora_ib_camera_close);
        cameraFullScreenBtn = (ImageButton) view.findViewById(R.id.aurora_ib_camera_full_screen);
        cameraRecordBtn = (ImageButton) view.findViewById(R.id.aurora_ib_camera_record_video);
        cameraCaptureBtn = (ImageButton) view.findViewById(R.id.aurora_ib_camera_capture);
        cameraSwitchBtn = (ImageButton) view.findViewById(R.id.aurora_ib_camera_switch);
        talkSubjectView = (TalkSubjectView) view.findViewById(R.id.aurora_rl_topic_library);
        selectPhotoView = (SelectPhotoView) view.findViewById(R.id.aurora_view_selectphoto);
        selectAlbumBtn = (ImageButton) view.findViewById(R.id.aurora_imagebtn_selectphoto_album);
        selectCameraBtn = (ImageButton) view.findViewById(R.id.aurora_imagebtn_selectphoto_camera);
        inviteCallTip = (TextView) view.findViewById(R.id.tv_invite_call_tip);
        inviteCallTip.setOnClickListener(this);
        selectPhotoView.setOnFileSelectedListener(this);
        // Photos are loaded when the view is built, so the picker already has content the first
        // time it opens.
        selectPhotoView.loadPhotos();
        emojiLl = (LinearLayout) view.findViewById(R.id.ll_emoji);

        // The container starts hidden. It appears only through showMenuPanel, which the
        // keyboard-hiding path calls.
        menuContainer.setVisibility(GONE);

        inputEditText.addTextChangedListener(this);
        recordVoiceButton.setRecordController(recordControllerView);

        // Reports ACTION_DOWN to the listener and returns false, so RecordVoiceButton still gets
        // the whole gesture. menuListener must be set before the first press.
        recordVoiceButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    menuListener.requestRecordPermission();
                }
                return false;
            }
        });

        voiceFileBtn.setOnClickListener(this);
        recordCancelBtn.setOnClickListener(this);
        recordSendBtn.setOnClickListener(this);
        cameraQuitBtn.setOnClickListener(this);
        cameraFullScreenBtn.setOnClickListener(this);
        cameraRecordBtn.setOnClickListener(this);
        cameraCaptureBtn.setOnClickListener(this);
        cameraSwitchBtn.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requires an Activity context. The window is kept for changing the soft-input mode later.
        activityWindow = ((Activity) context).getWindow();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The record controller is given the full screen width.
        recordControllerView.setWidth(screenWidth);
        recordControllerView.setOnControllerListener(this);
        // 初始化软键盘高度，原理为接收全局布局发生改变的回调，通过前后布局发生的变化，计算出软键盘高度
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // A touch on the input closes any panel and marks the keyboard as shown. ClickGuard
        // throttles fast repeats. On ACTION_DOWN the conversation screen is told, 300 ms later, to
        // change its info display. Returning false lets EditText handle the touch normally and
        // raise the keyboard.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 首次点击输入框时按已知的软键盘高度调整面板
                if (firstTouch && softKeyboardHeight != 0) {
                    setMenuContainerHeight(true, getSoftKeyboardHeight());
                    firstTouch = false;
                }
                if (!inputEditText.isFocused()) {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                }
                hideMenuPanel();
                softInputIsShow = true;
                try {
                    if (ClickGuard.isFastClick()) {
                        return false;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        MainHandler.postDelayed(() -> {
                            ConversationActivity conversationActivity = (ConversationActivity) fragmentActivity;
                            if (conversationActivity != null) {
                                conversationActivity.changeInfoDisplay(false);
                            }
                        }, 300L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return false;
            }

        });

        //话题库点击监听
        talkSubjectListener = new TalkSubjectListFragment.OnSubjectClickListener() {
            @Override
            public void onSubjectClick(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                setEditText(content);
            }
        };
    }

    /**
     * Replaces the text, puts the cursor at the end, raises the keyboard and closes the panel.
     * content must not be null, because its length is read.
     */
    public void setEditText(String content) {
        if (inputEditText != null) {
            inputEditText.setText(content);
            inputEditText.setSelection(content.length());
            KeyboardUtils.showKeyboard(inputEditText);
            hideMenuPanel();
        }
    }

    /**
     * Null or empty hints are ignored, so the current hint stays.
     */
    public void setInputBoxTips(String str) {
        if (inputEditText != null && !TextUtils.isEmpty(str)) {
            inputEditText.setHint(str);
        }
    }

    /**
     * 设置光标
     *
     * @param drawable
     */
    private void setCursor(Drawable drawable) {
        // Writes the drawable into TextView's private cursor field by reflection. Any failure is
        // only printed.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(inputEditText, drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only menuHeight affects the result. A value of zero or less leaves the container's current
     * layout params, for example 0 before the keyboard has been measured.
     */
    public void setMenuContainerHeight(boolean onlyUpdateWeight, int menuHeight) {
        if (menuHeight > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, menuHeight);
            menuContainer.setLayoutParams(params);
        }
    }

    public void setRecordVoicePath(String path, String fileName) {
        recordVoiceButton.setVoicePath(path, fileName);
    }

    public void setRyIm(boolean ryIm) {
        isRyIm = ryIm;
    }

    public void setActivity(FragmentActivity activity) {
        fragmentActivity = activity;
    }

    public void setMenuClickListener(ChatMenuListener listener) {
        menuListener = listener;
    }

    public void setOnCameraCallbackListener(CameraCallbackListener listener) {
        cameraCallbackListener = listener;
    }

    public void setOnChatSecretStatuListener(ChatSecretStatusListener listener) {
        secretStatusListener = listener;
    }

    public void setOnClickEditTextListener(ClickEditListener editTextListener) {

    }

    public void setOnMenuStatusChangedListener(MenuStateListener listener) {
        menuStateListener = listener;
    }

    /**
     * Wraps the caller's listener in a RecordButtonListener that forwards start, finish and
     * cancel. It also keeps the listener for the preview's cancel and send buttons. listener must
     * not be null.
     */
    public void setRecordVoiceListener(final RecordVoiceListener listener) {
        recordVoiceButton.setRecordVoiceListener(new RecordButtonListener() {
            @Override
            public void onRecordStart() {
                listener.onStartRecord();
            }

            @Override
            public void onRecordFinish(File audioFile, int duration) {
                listener.onFinishRecord(audioFile, duration);
            }

            @Override
            public void onRecordCancel() {
                listener.onCancelRecord();
            }
        });

        recordVoiceListener = listener;
    }

    /**
     * Passes fragmentActivity into the tabs, so setActivity must be called first.
     */
    public void setTalkSubjects(List<TalkSubjectListFragment.TalkSubjectGroup> talkSubjects,
                                boolean isUpdate) {
        talkSubjectView.setupTabs(fragmentActivity, talkSubjects, isUpdate, talkSubjectListener);
    }

    public ChatMenuListener getMenuClickListener() {
        return menuListener;
    }

    public int getSoftKeyboardHeight() {
        return softKeyboardHeight;
    }

    public EditText getInputView() {
        return inputEditText;
    }

    public EmoticonsEditText getInputEditText() {
        return inputEditText;

    }

    public RecordVoiceButton getRecordVoiceButton() {
        return recordVoiceButton;
    }

    public RelativeLayout getVoiceContainer() {
        return recordVoiceContainer;
    }

    /**
     * Returns the container's View visibility constant, such as VISIBLE or GONE.
     */
    public int getMenuState() {
        return menuContainer.getVisibility();
    }

    public int getMoreState() {
        return moreContainer.getVisibility();
    }

    public LinearLayout getEmojiContainer() {
        return emojiLl;
    }

    public FrameLayout getSelectPictureContainer() {
        return selectPhotoView;
    }

    public ImageButton getSelectAlbumBtn() {
        return selectAlbumBtn;
    }

    public ImageButton getSelectCameraBtn() {
        return selectCameraBtn;
    }

    public ImageButton getCameraBtn() {
        return myShootCamera;
    }

    public FrameLayout getCameraContainer() {
        return cameraContainer;
    }

    public ImageButton getEmojiBtn() {
        return emojiBtn;
    }

    public boolean getSoftInputState() {
        return softInputIsShow;
    }

    public void setSoftInputState(boolean softInputVisible) {
        this.softInputIsShow = softInputVisible;
    }

    public ChatInputStyle getStyle() {
        return chatStyle;
    }

    public void setCameraControllerListener(CameraControllerListener listener) {
        cameraControllerListener = listener;
    }

    public void setTogetherPlayVisible(boolean isVisible) {
        findViewById(R.id.chat_page_more_together_play).setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Starts the free-video badge animation when shown. When hidden, the badge is removed from
     * layout and its animation cleared.
     */
    public void setFreeVideoVisible(boolean isVisible) {
        if (isVisible) {
            ivFreeVideo.setVisibility(VISIBLE);
            ViewAnimator.getInstance().startAnimation(ivFreeVideo);
        } else {
            ivFreeVideo.setVisibility(GONE);
            ivFreeVideo.clearAnimation();
        }
    }

    /**
     * Besides swapping the icon, the flag decides whether the call item starts a call or toggles
     * the topic library.
     */
    public void setCallMode(boolean callMode) {
        this.isCallMode = callMode;
        if (callMode) {
            makePhoneCallBtn.setImageResource(R.drawable.chat_screen_make_a_phone_call);
        } else {
            makePhoneCallBtn.setImageResource(R.drawable.chat_screen_make_a_huati);
        }
    }

    public void setInviteCallTipVisible(boolean isVisible) {
        if (!isCallMode) {
            inviteCallTip.setVisibility(isVisible ? VISIBLE : GONE);
        }
        inviteCallTip.setVisibility(GONE);
    }

    public void setVideoAreaVisible(boolean isVisible) {
        llVideoArea.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setCallAreaVisible(boolean isVisible) {
        llCallArea.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设定聊天对象，用于查询视频卡时长
     */
    public void setTargetId(String targetId) {
        // Each call sends a new video-card query for this target.
        this.targetId = targetId;
        requestVideoCardTime();
    }

    /**
     * 查询视频卡显示时长
     */
    private void requestVideoCardTime() {
        // Nothing changes unless the result reports at least one card. The stub is then inflated
        // and a three-part coloured hint with the card count is built. getCardExpiration is shown
        // formatted and also used as the countdown length in seconds.
        BizLayer.getInstance().getMessageModule().checkVideoCardTime(targetId, new AresSubscriber<VideoCardTimeBean>() {
            @Override
            protected void onSuccess(VideoCardTimeBean result) {
                if (result != null && result.getCardNum() > 0) {
                    videoCardView = videoCardStub.inflate();
                    videoCardHintView = (TextView) videoCardView.findViewById(R.id.tv_hint);
                    videoCardExpireView = (TextView) videoCardView.findViewById(R.id.tv_expire_time);
                    videoCardView.setVisibility(VISIBLE);
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append("您有", new ForegroundColorSpan(Color.parseColor("#262628")), 18);
                    ssb.append(result.getCardNum() + "张", new ForegroundColorSpan(Color.parseColor("#A129FF")), 18);
                    ssb.append("视频免费体验卡，不露脸也能聊！", new ForegroundColorSpan(Color.parseColor("#262628")), 18);
                    videoCardHintView.setText(ssb);
                    videoCardExpireView.setText("即将过期 " + TimeFormatter.formatExpireTime(result.getCardExpiration(), true));
                    startExpireCountdown(result.getCardExpiration());
                }
            }
        });
    }

    /**
     * Cancels any running timer first, so only one countdown updates the card. The value is in
     * seconds: 90 becomes a 90000 ms timer that ticks each second with the seconds left, then
     * hides the card. A value of zero or less finishes at once.
     */
    private void startExpireCountdown(long remainSeconds) {
        if (expireTimer != null) {
            expireTimer.cancel();
            expireTimer = null;
        }
        expireTimer = new CountDownTimer(remainSeconds * 1000L, 1000L) {
            @Override
            public void onFinish() {
                videoCardView.setVisibility(GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (videoCardExpireView != null) {
                    videoCardExpireView.setText("即将过期 " + TimeFormatter.formatCountdown(millisUntilFinished / 1000L));
                }
            }
        };
        expireTimer.start();
    }

    /**
     * Handles the controls registered with this view: preview play, cancel and send, the camera
     * buttons, and the invite tip.
     */
    @Override
    public void onClick(View view) {
        // Three states. When playing, a tap pauses the player, runs the timer's finish handler by
        // hand and then cancels the timer. When paused, a tap resumes from the same point with a
        // new 61-second timer. When idle, a tap builds a fresh playback through playRecordedVoice.
        if (view.getId() == R.id.aurora_pb_recordvoice_play_audio) {
            if (recordIsPlaying == false) {
                if (audioPaused) {
                    voiceFileBtn.startPlay();
                    mediaPlayer.start();
                    recordIsPlaying = true;
                    recordTimer = new RecordCountDownTimer(61000L, 1000L);
                    recordTimer.start();

                } else {
                    playRecordedVoice();
                }
            } else {
                audioPaused = true;
                mediaPlayer.pause();
                if (recordTimer != null) {
                    recordTimer.onFinish();
                    recordTimer.cancel();
                }
                recordIsPlaying = false;
                voiceFileBtn.pausePlay();
            }
        } else if (view.getId() == R.id.aurora_btn_recordvoice_cancel) {
            // Returns the panel from preview to recording mode and drops the recording before the
            // listener is told.
            recordVoicePreviewContainer.setVisibility(GONE);
            recordVoiceContentContainer.setVisibility(VISIBLE);
            recordVoiceButton.cancelRecord();

            if (recordVoiceListener != null) {
                recordVoiceListener.onPreviewCancel();
            }
        } else if (view.getId() == R.id.aurora_btn_recordvoice_send) {
            // Hides the preview and closes the whole container, sends the recording, then notifies
            // the listener.
            recordVoicePreviewContainer.setVisibility(GONE);
            hideMenuPanel();
            recordVoiceButton.sendRecord();

            if (recordVoiceListener != null) {
                recordVoiceListener.onPreviewSend();
            }
        } else if (view.getId() == R.id.aurora_ib_camera_full_screen) {
            // 切换到全屏拍照、录像布局界面
            if (cameraControllerListener != null) {
                cameraControllerListener.onFullScreenClick();
            }
            hideMorePanel();
        } else if (view.getId() == R.id.aurora_ib_camera_record_video) {
            // Toggles video mode. Entering it swaps the capture and record icons, goes full screen
            // and shows the quit button. Leaving it restores the icons and hides quit.
            if (!recordVideo) {
                recordVideo = true;
                cameraCaptureBtn.setBackgroundResource(R.drawable.aurora_preview_record_video_start);
                cameraRecordBtn.setBackgroundResource(R.drawable.aurora_preview_camera);
                enterFullScreenPreview();
                cameraQuitBtn.setVisibility(VISIBLE);
            } else {
                recordVideo = false;
                cameraRecordBtn.setBackgroundResource(R.drawable.aurora_preview_record_video);
                cameraCaptureBtn.setBackgroundResource(R.drawable.aurora_menuitem_send_pres);
                cameraFullScreenBtn.setBackgroundResource(R.drawable.aurora_preview_recover_screen);
                cameraFullScreenBtn.setVisibility(VISIBLE);
                cameraQuitBtn.setVisibility(GONE);
            }
        } else if (view.getId() == R.id.aurora_ib_camera_capture) {
            // 拍照或录像
            if (recordVideo) {
                if (!isRecordingVideo) {
                    throw null;
                }
                throw null;
            }
            if (!hasCapturedMedia) {
                throw null;
            }
            if (menuListener != null) {
                // Wraps recordFilePath and the player's duration into a one-item list for the
                // listener. The capture flag and path are cleared only when a listener exists.
                VideoRecordMedia message = new VideoRecordMedia(
                        recordFilePath,
                        null,
                        null,
                        0L,
                        mediaPlayer.getDuration());

                List<MediaItem> messages = new ArrayList<>();
                messages.add(message);
                menuListener.onImagesSelected(messages);
                hasCapturedMedia = false;
                recordFilePath = null;
            }
            // The player is stopped and released before the layout leaves full screen and the
            // keyboard state is reset.
            mediaPlayer.stop();
            mediaPlayer.release();
            exitFullScreenPreview();
            resetKeyboardState();
        } else if (view.getId() == R.id.aurora_ib_camera_close) {
            // stop() throws IllegalStateException when the player is not in a state that allows
            // it. That case is caught so the layout is still restored.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            exitFullScreenPreview();
            resetKeyboardState();
            if (hasCapturedMedia) {
                throw null;
            }
        } else if (view.getId() == R.id.aurora_ib_camera_switch) {
            // 切换摄像头
            if (hasCapturedMedia) {
                throw null;
            }
            // Goes through the camera ids for the first one facing the other way from the current
            // side, and records its id and the new side.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (isBackCamera) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        currentCameraId = i;
                        isBackCamera = false;
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        currentCameraId = i;
                        isBackCamera = true;
                        break;
                    }
                }

            }
        } else if (view.getId() == R.id.tv_invite_call_tip) {
            if (menuListener != null) {
                menuListener.onInviteCallClick();
            }
        }
    }

    /**
     * A 61-second timer with one-second ticks that drives the recording labels and animation. It
     * is also restarted when paused preview playback resumes.
     */
    private class RecordCountDownTimer extends CountDownTimer {

        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Hides the warning, makes the record button finish, shows the maximum of 60 seconds and
         * stops the animation.
         */
        @Override
        public void onFinish() {
            recordTimeTv.setVisibility(View.GONE);
            recordVoiceButton.finishRecord(true);
            recordVoiceTv.setText("松开发送\t 60“");
            setVoiceAnimationPlaying(false);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left: 45500 ms gives 45, and 9999 ms gives 9. The warning shows only
            // when fewer than 10 seconds remain.
            int time = (int) (millisUntilFinished / 1000L);
            if (time < 10) {
                recordTimeTv.setVisibility(View.VISIBLE);
                recordTimeTv.setText(time + "秒后将停止录音");
            } else {
                recordTimeTv.setVisibility(View.GONE);
            }

            // Elapsed seconds equal 60 minus the seconds left. A first tick near 60999 ms gives 60
            // left and shows 0. At 45 left it shows 15.
            int mSeconds = 61 - time - 1;
            recordVoiceTv.setText("松开发送\t" + mSeconds + "“");
            // Each tick parses both animation assets again.
            setVoiceAnimationPlaying(true);
        }
    }

    /**
     * <h2>可控制是否进行扬声器和听筒播放</h2>
     * <p/>
     * 播放前调用生效
     *
     * @param earPhoneModeState 0 扬声器播放; 其他 听筒播放
     */
    public void setAudioPlayByEarPhone(int earPhoneModeState) {
        // Always switches the audio manager to MODE_IN_CALL. Mode 0 turns the speakerphone on and
        // raises voice-call volume to its maximum. Any other value turns the speaker off and
        // writes back the current voice-call volume.
        AudioManager am = (AudioManager) this
                .getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        int currVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        am.setMode(AudioManager.MODE_IN_CALL);
        if (0 == earPhoneModeState) {
            audioPlayFlag = false;
            am.setSpeakerphoneOn(true);
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    0);
        } else {
            audioPlayFlag = true;
            am.setSpeakerphoneOn(false);
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume,
                    0);
        }
    }

    /**
     *  播放录制完成的语音
     */
    private void playRecordedVoice() {
        // reset() returns the player to idle so a new data source is accepted. The recorded file
        // is opened through a descriptor, and the stream is chosen from audioPlayFlag before the
        // synchronous prepare().
        try {
            mediaPlayer.reset();

            fis = new FileInputStream(recordVoiceButton.getRecordFile());
            descriptor = fis.getFD();
            mediaPlayer.setDataSource(descriptor);
            if (audioPlayFlag) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            // When a clip ends, the player stops and the flags go back to idle, so the next tap
            // builds a fresh playback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    audioPaused = false;
                    recordIsPlaying = false;
                    voiceFileBtn.finishPlay();
                }
            });
            voiceFileBtn.startPlay();
            mediaPlayer.start();
            audioPaused = false;
            recordIsPlaying = true;
        } catch (Exception e) {
            // Any failure, such as a missing file, shows a file-not-found toast.
            Toast.makeText(getContext(),
                    getContext().getString(R.string.file_not_found_toast),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // Closing the stream here is allowed, because MediaPlayer lets the caller close a
            // descriptor once setDataSource has returned.
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Makes the window full screen, hides the input row and the menu row, and stretches both the
     * container and the camera preview to the screen height.
     */
    private void enterFullScreenPreview() {
        // 进入全屏拍照、录像布局界面
        final Activity activity = (Activity) getContext();
        // 全屏
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 重新设置相机预览View界面
        cameraFullScreenBtn.setBackgroundResource(R.drawable.aurora_preview_recover_screen);
        cameraFullScreenBtn.setVisibility(View.VISIBLE);
        // 隐藏ChatInputView
        outerContainer.setVisibility(View.GONE);
        // 隐藏菜单栏
        optionContainer.setVisibility(GONE);
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        menuContainer.setLayoutParams(inputLp);
        FrameLayout.LayoutParams cameraLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight);
        cameraTexture.setLayoutParams(cameraLp);
        isFullScreen = true;
    }

    /**
     * Runs on the UI thread: at once if already there, otherwise posted. It clears the full-screen
     * flags, shows the bars again, and puts the container and preview back to panelHeight with
     * default camera icons.
     */
    private void exitFullScreenPreview() {

        final Activity activity = (Activity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 取消全屏
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                isFullScreen = false;

                cameraQuitBtn.setVisibility(View.GONE);
                cameraFullScreenBtn.setBackgroundResource(R.drawable.aurora_preview_full_screen);
                cameraFullScreenBtn.setVisibility(View.VISIBLE);
                // 显示ChatInputView
                outerContainer.setVisibility(View.VISIBLE);
                optionContainer.setVisibility(VISIBLE);
                setMenuContainerHeight(false, panelHeight);

                FrameLayout.LayoutParams cameraLp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, panelHeight);
                cameraTexture.setLayoutParams(cameraLp);
                cameraRecordBtn.setBackgroundResource(R.drawable.aurora_preview_record_video);
                cameraRecordBtn.setVisibility(View.VISIBLE);
                cameraSwitchBtn.setBackgroundResource(R.drawable.aurora_preview_switch_camera);
                cameraSwitchBtn.setVisibility(View.VISIBLE);
                cameraCaptureBtn.setBackgroundResource(R.drawable.aurora_menuitem_send_pres);
            }
        });
    }

    /**
     * 键盘状态重置
     */
    public void resetKeyboardState() {
        // Sets the window to keep the keyboard hidden and to pan rather than resize, then pauses
        // the calling thread for 100 ms before closing the container.
        activityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        hideMenuPanel();
    }

    /**
     * Shows the voice panel in recording mode with the preview hidden. It does not make the
     * container visible itself, because the shared listener's toggle does that.
     */
    public void showVoiceInput() {
        voiceBtn.setImageResource(R.drawable.icon_voice_btn_input_ing);
        selectPhotoView.setVisibility(View.GONE);
        cameraContainer.setVisibility(View.GONE);
        emojiLl.setVisibility(View.GONE);
        if (emojiPanel != null) {
            emojiPanel.hide();
        }
        hideMorePanel();
        recordVoiceContainer.setVisibility(View.VISIBLE);
        recordVoiceContentContainer.setVisibility(View.VISIBLE);
        recordVoicePreviewContainer.setVisibility(View.GONE);
    }

    public void hideVoicePanel() {
        recordVoiceContainer.setVisibility(View.GONE);
    }

    public void showMenuPanel() {
        // Each show and hide is reported to the state listener, if one is set.
        menuContainer.setVisibility(View.VISIBLE);
        if (menuStateListener != null) {
            menuStateListener.onMenuStateChanged(true);
        }
    }

    public void hideMenuPanel() {
        menuContainer.setVisibility(View.GONE);
        if (menuStateListener != null) {
            menuStateListener.onMenuStateChanged(false);
        }
        // Closing the container resets the emoji, plus and voice icons to their idle images.
        emojiBtn.setImageResource(R.drawable.chat_screen_expression);
        chatMenuBtn.setImageResource(R.drawable.chat_page_bottom_bt7);
        voiceBtn.setImageResource(R.drawable.icon_voice_input_defalut);
    }

    /**
     * Hides the other panels, then builds the EmojiPanel on first use only and reuses it after
     * that. That first build needs fragmentActivity. Small emoji are written as their code at the
     * cursor, and large emoji go to the listener.
     */
    public void showEmojiPanel() {
        hideVoicePanel();
        hideSelectPhotoPanel();
        hideCameraContainer();
        hideMorePanel();
        hideSelectPanel();
        emojiLl.setVisibility(VISIBLE);
        emojiBtn.setImageResource(R.drawable.chat_screen_expression_click);
        if (emojiPanel == null) {
            emojiPanel = new EmojiPanel();
            emojiPanel.setSelectListener(new EmojiPanel.EmojiSelectListener() {
                @Override
                public void selectBigEmoji(EmojiData data) {
                    if (menuListener != null) {
                        menuListener.onBigEmojiSelected(data);
                    }
                }

                @Override
                public void selectEmoji(String code, String emojiText, int emojiWidth, int emojiHeight) {
                    int index = inputEditText.getSelectionStart();
                    Editable editable = inputEditText.getText();
                    editable.insert(index, code);
                }
            });
            emojiPanel.init(fragmentActivity, findViewById(R.id.ll_emoji));
        }
        emojiPanel.show();
        setMenuContainerHeight(false, panelHeight);
    }

    public void hideSelectPhotoPanel() {
        selectPhotoView.setVisibility(GONE);
    }

    public void hideSelectPanel() {

    }

    /**
     * Sets currentMenuId to the topic item, so the call item's toggle and repeat taps compare
     * against it.
     */
    public void showTopicLibrary() {
        hideMorePanel();
        hideCameraContainer();
        hideEmojiPanel();
        hideSelectPhotoPanel();
        hideVoicePanel();
        setMenuContainerHeight(false, panelHeight);
        currentMenuId = R.id.chat_page_more_topic_library;
        talkSubjectView.setVisibility(VISIBLE);
    }

    /**
     * Unlike the other panels, the photo picker uses a fixed 200 dp height instead of panelHeight.
     */
    public void showPhotoPanel() {
        hideVoicePanel();
        hideCameraContainer();
        hideEmojiPanel();
        hideMorePanel();
        hideSelectPanel();
        selectPhotoView.setVisibility(View.VISIBLE);
        setMenuContainerHeight(false, ScreenUtils.dpToPx(200.0F));
    }

    public void hideEmojiPanel() {
        emojiLl.setVisibility(GONE);
        if (emojiPanel != null) emojiPanel.hide();
        emojiBtn.setImageResource(R.drawable.chat_screen_expression);
    }

    /**
     * Hides the topic view so the more grid is visible. showTopicLibrary later replaces the grid
     * with topics.
     */
    public void showMorePanel() {
        hideSelectPanel();
        hideCameraContainer();
        hideEmojiPanel();
        hideSelectPhotoPanel();
        hideVoicePanel();
        setMenuContainerHeight(true, panelHeight);
        talkSubjectView.setVisibility(GONE);
        moreContainer.setVisibility(VISIBLE);
        chatMenuBtn.setImageResource(R.drawable.chat_menu_more_choosed);
    }

    public void hideMorePanel() {
        talkSubjectView.setVisibility(GONE);
        moreContainer.setVisibility(GONE);
        chatMenuBtn.setImageResource(R.drawable.chat_page_bottom_bt7);
    }

    public void hideCameraContainer() {
        cameraContainer.setVisibility(GONE);
    }

    /**
     * 监听布局变化确定软键盘高度
     */
    @Override
    public void onGlobalLayout() {
        // Measures only until a height is found. The offset is the screen height minus the visible
        // frame's bottom. For example, 2340 and 1500 give 840. When the offset changes, a positive
        // value marks the keyboard as shown and is stored as its height, and that ends further
        // measuring.
        if (softKeyboardHeight == 0) {
            try {
                Rect rect = new Rect();
                ((Activity) hostContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int offset = screenHeight - rect.bottom;
                keyboardOffset = offset;
                if (lastKeyboardOffset != -1) {
                    if (offset != lastKeyboardOffset) {
                        softInputIsShow = offset > 0;
                        if (softInputIsShow) {
                            softKeyboardHeight = offset;
                        }
                    }
                }
                lastKeyboardOffset = offset;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player, cancels the expiry countdown and removes the layout listener when
        // the view leaves its window.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (expireTimer != null) {
            expireTimer.cancel();
            expireTimer = null;
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onStart() {
        // A new recording starts at 0 seconds with a fresh 61-second timer and hidden hints. The
        // animation turns on at the first tick.
        recordVoiceTv.setText("松开发送\t 0“");
        recordVoiceTv.setVisibility(View.VISIBLE);
        recordTimer = new RecordCountDownTimer(61000L, 1000L);
        recordTimer.start();
        recordVoiceHintTv.setVisibility(View.INVISIBLE);
        recordTimeTv.setVisibility(View.GONE);
        setVoiceAnimationPlaying(false);
    }

    @Override
    public void onHold() {

        // While the finger is held, the elapsed-time label shows and the hint hides.
        recordVoiceTv.setVisibility(View.VISIBLE);
        recordVoiceHintTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCancelHint() {
        // Replaces the elapsed label with the cancel hint while the gesture is in the cancel zone.
        recordVoiceTv.setVisibility(View.INVISIBLE);
        recordVoiceHintTv.setVisibility(View.VISIBLE);
        recordVoiceHintTv.setText(getContext().getString(R.string.cancel_record_voice_hint));
    }

    @Override
    public void onShowPreview() {
        // Stops the countdown and swaps the recording content for the preview controls.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        recordVoiceTv.setVisibility(View.INVISIBLE);
        recordVoiceHintTv.setVisibility(View.INVISIBLE);
        recordVoicePreviewContainer.setVisibility(View.VISIBLE);
        recordVoiceContentContainer.setVisibility(View.GONE);
    }

    // 重置
    @Override
    public void onReset() {
        // Returns every label, the timer and the animation to the idle recording state.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        recordVoiceTv.setVisibility(View.INVISIBLE);
        recordVoiceTv.setText("松开发送\t 0“");
        recordVoiceHintTv.setText(getContext().getString(R.string.record_voice_hint));
        recordVoiceHintTv.setVisibility(View.VISIBLE);
        recordTimeTv.setVisibility(View.GONE);
        setVoiceAnimationPlaying(false);
    }

    /**
     * When playing, the static images are swapped for both SVGA views, which load their assets and
     * step to frame 0. When not playing, the static images are restored. Load errors leave the
     * SVGA views empty.
     */
    public void setVoiceAnimationPlaying(boolean isPlaying) {
        if (isPlaying) {
            leftDefaultImage.setVisibility(GONE);
            rightDefaultImage.setVisibility(GONE);
            leftDefaultSvga.setVisibility(VISIBLE);
            rightDefaultSvga.setVisibility(VISIBLE);

            new SvgaParser(fragmentActivity).loadFromAssets("chat_voice_left.svga", new SvgaParser.SvgaLoadCallback() {
                @Override
                public void onComplete(SvgaVideoItem videoItem) {
                    if (leftDefaultSvga != null) {
                        leftDefaultSvga.setVideoItem(videoItem);
                        leftDefaultSvga.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            }, new SvgaParser.SvgaFileCallback() {
                @Override
                public void onFilesLoaded(@NonNull List<? extends File> files) {

                }
            });

            new SvgaParser(fragmentActivity).loadFromAssets("chat_voice_right.svga", new SvgaParser.SvgaLoadCallback() {
                @Override
                public void onComplete(SvgaVideoItem videoItem) {
                    if (rightDefaultSvga != null) {
                        rightDefaultSvga.setVideoItem(videoItem);
                        rightDefaultSvga.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            }, new SvgaParser.SvgaFileCallback() {
                @Override
                public void onFilesLoaded(@NonNull List<? extends File> files) {

                }
            });

        } else {
            leftDefaultImage.setVisibility(VISIBLE);
            rightDefaultImage.setVisibility(VISIBLE);
            leftDefaultSvga.setVisibility(GONE);
            rightDefaultSvga.setVisibility(GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send is enabled only while the input holds at least one character.
        if (s != null && s.length() > 0) {
            //发送消息可用
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 非空校验，校验内容是否能发送
     * @return
     */
    private boolean isTextSendable() {
        // Validation is left to the listener, which gets the latest text and false. It is false
        // when no listener is set.
        return menuListener != null && menuListener.onSendText(inputText, false);
    }

    public void sendContent() {


        // Text is cleared only when the listener accepts it. Selected photos are checked
        // separately, so one tap can handle both. Sending photos needs a listener, then clears the
        // selection, closes the container and hides the keyboard.
        if (isTextSendable()) {
            inputEditText.setText("");
        }
        if (selectPhotoView.getSelectFiles() != null && selectPhotoView.getSelectFiles().size() > 0) {
            menuListener.onImagesSelected(selectPhotoView.getSelectFiles());
            selectPhotoView.clearSelection();
            hideMenuPanel();
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            activityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            softInputIsShow = false;

        }

    }

    /**
     * Pauses the calling thread for 100 ms, then shows the container before hiding the keyboard,
     * so the panel takes the keyboard's place.
     */
    public void hideKeyboard() {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showMenuPanel();
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        softInputIsShow = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button toggles only while no photos are selected. It appears when text arrives
        // in an empty box: typing the first character gives start 0, before 0 and length 1. It
        // hides when a deletion leaves the box empty.
        this.inputText = s;
        if (selectPhotoView.getSelectFiles() == null || selectPhotoView.getSelectFiles().size() == 0) {
            if (s.length() >= 1 && start == 0 && before == 0) {
                sendButton.setVisibility(VISIBLE);
                ivSayHello.setVisibility(View.GONE);

            } else if (s.length() == 0 && before >= 1) {
                sendButton.setVisibility(View.GONE);
                ivSayHello.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFileSelected() {
        // The first selected photo shows send when the input is empty. inputText must already be
        // set by a text change.
        int selectFilesSize = selectPhotoView.getSelectFiles().size();

        if (inputText.length() == 0 && selectFilesSize == 1) {
            sendButton.setEnabled(true);
            sendButton.setVisibility(VISIBLE);
            ivSayHello.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFileDeselected() {
        // Hides send again once no photos remain and the input is empty.
        int selectFilesSize = selectPhotoView.getSelectFiles().size();

        if (selectFilesSize <= 0 && inputText.length() == 0) {
            sendButton.setVisibility(View.GONE);
            ivSayHello.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
