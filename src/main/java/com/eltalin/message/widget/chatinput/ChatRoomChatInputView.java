/*
 * Builds a chat-room input bar: a text field with emoji support, a send button, and a panel area
 * below it (menuContainer). That area holds one sub-panel at a time: voice recording, photo
 * picking, emoji, topic library, a "more" grid, or a camera preview. Menu taps go through
 * menuClickHandler, which asks the host's MenuClickListener whether to go ahead, then swaps
 * sub-panels and toggles the panel area against the soft keyboard. onGlobalLayout measures the
 * keyboard height once and stores it in the static defaultPanelHeight, so panels open at keyboard
 * size. Voice recording is driven by RecordControllerView callbacks plus a 61-second countdown,
 * and preview playback uses a MediaPlayer that this view owns and releases on detach. The view
 * must be inflated with an Activity context, and setActivity must be called before the emoji panel
 * or voice animation is shown.
 */
package com.eltalin.message.widget.chatinput;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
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
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.richtext.emoji.EmojiPanel;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.talksubject.TalkSubjectListFragment;
import com.eltalin.base.talksubject.TalkSubjectView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsInputFilter;
import com.eltalin.commonwidget.voicerecordview.RecordControllerView;
import com.eltalin.commonwidget.voicerecordview.RecordVoiceButton;
import com.eltalin.message.R;
import com.eltalin.message.widget.chatinput.photo.SelectPhotoView;
import com.eltalin.message.widget.chatinput.record.ProgressButton;

import chatlistener.CameraCallbackListener;
import chatlistener.CameraControllerListener;
import chatlistener.RecordVoiceListener;
import chatlistener.ClickEditListener;
import listener.MenuClickListener;
import chatlistener.MenuStateListener;
import chatlistener.ChatSecretStatusListener;
import chatlistener.FileSelectListener;

import media.MediaItem;
import media.VideoRecordMedia;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

import svga.SvgaParser;
import svga.SvgaVideoItem;

import callback.CallbackHolder;

import style.ChatInputStyle;
import util.InputFixer;
import util.KeyboardUtils;
import com.eltalin.commonwidget.voicerecordview.RecordButtonListener;

/**
 * The view is its own listener for several roles: clicks on the record and camera controls, text
 * changes, record-gesture callbacks from RecordControllerView, photo-picker selection changes, and
 * global layouts used to measure the keyboard.
 */
public class ChatRoomChatInputView extends LinearLayout implements View.OnClickListener, TextWatcher, RecordControllerView.ControllerListener, FileSelectListener, ViewTreeObserver.OnGlobalLayoutListener {



    /**
     * Kept so the preview cancel and send buttons in onClick can notify the host; set only through
     * setRecordVoiceListener.
     */
    private RecordVoiceListener recordVoiceListener;

    private LinearLayout emojiContainer;
    /**
     * Hosts every sub-panel. getMenuState reports its visibility, and menuClickHandler reads that
     * visibility to choose between opening the panel and toggling it closed.
     */
    private FrameLayout menuContainer;
    private FrameLayout menuItemContainer;

    private RelativeLayout recordVoiceContainer;
    private FrameLayout cameraContainer;
    private LinearLayout videoArea;


    private TalkSubjectView topicLibraryView;
    private SelectPhotoView selectPhotoView;
    /**
     * Static, so every instance shares it. It starts at 290 dp and is overwritten by
     * setMenuContainerHeight(true, ...) and by onGlobalLayout once a keyboard height has been
     * measured.
     */
    public static int defaultPanelHeight = ScreenUtils.dp2px(290.0F);

    private TextView sendCountView;
    private TextView showTimeView;
    private Space leftMarginSpace;
    private TextView recordTextView;
    private TextView recordHintView;
    private TextView moreMenu3View;
    private TextView inviteCallTipView;

    private ImageView rightDefaultImage;
    private ImageView leftDefaultImage;
    private RecordVoiceButton recordVoiceButton;
    private ProgressButton playAudioButton;
    private RecordControllerView recordController;
    private LinearLayout recordContentContainer;
    private LinearLayout recordPreviewContainer;
    private Button sendRecordButton;
    private Button cancelRecordButton;

    private SVGAImageView rightVoiceSvga;
    private SVGAImageView leftVoiceSvga;

    private TalkSubjectListFragment.OnSubjectClickListener talkSubjectListener;
    private MenuClickListener menuClickListener;

    private EmoticonsEditText inputEditText;
    private RelativeLayout inputContainer;
    private ImageButton voiceButton;
    private ImageButton giftButton;
    private ImageButton emojiButton;
    private ImageButton photoButton;
    private ImageButton cameraMenuButton;
    private ImageButton plusButton;
    private ImageButton albumButton;
    private ImageButton cameraSelectButton;
    private ImageButton fullScreenButton;
    private ImageButton recordVideoButton;
    private ImageButton captureButton;
    private ImageButton cameraCloseButton;
    private ImageButton cameraSwitchButton;
    private Button sendButton;
    private TextureView cameraTexture;
    /**
     * The latest text reported by onTextChanged. onFileSelected, onFileDeselected and sendMessage
     * read it to decide the send-button and badge state.
     */
    private CharSequence inputText;

    private Context viewContext;
    private RecyclerView moreActionRecyclerView;
    private ChatInputStyle style;

    private LinearLayout morePanel;

    CallbackHolder callbackHolder = new CallbackHolder() {
    };
    private InputMethodManager inputMethodManager;
    private int screenHeight;
    private int screenWidth;
    private FragmentActivity activity;

    private Fragment fragment;

    private Window window;

    private MediaPlayer mediaPlayer;

    /**
     * Stays 0 until onGlobalLayout sees a keyboard; after it becomes non-zero, onGlobalLayout
     * stops measuring.
     */
    private int softKeyboardHeight;
    private boolean playing;
    /**
     * Set by setAudioPlayByEarPhone; preparePlayback reads it to choose the audio stream for the
     * next preview playback.
     */
    private boolean earpieceMode;
    /**
     * True after the preview was paused, so the next play tap resumes the player instead of
     * preparing the file again; the completion listener clears it.
     */
    private boolean pausedPlayback;
    /**
     * Recreated on each recording start and each playback resume; cancelled by onReset,
     * onShowPreview and pause.
     */
    private RecordCountDownTimer countDownTimer;
    private FileInputStream recordFileStream;
    private FileDescriptor recordFileDescriptor;
    private boolean recordingVideo;
    private boolean capturing;
    private boolean videoRecordingFlag;
    private int cameraId;
    private boolean frontCamera;
    private boolean fullScreen;
    private String recordFilePath;
    /**
     * The previous height difference seen by onGlobalLayout, compared against the new one to
     * detect a keyboard appearing.
     */
    private int lastKeyboardHeight;
    private MenuStateListener menuStateListener;
    private int keyboardHeightDiff;
    private boolean softInputShown;
    /**
     * Starts true. The first touch on the input after the keyboard height is known applies that
     * height to the panel once and then clears this flag.
     */
    private boolean pendingSoftKeyboard;
    /**
     * Set by setRyIm; when true, the photo menu item hands off to the listener's gallery mode
     * instead of opening the in-view photo picker.
     */
    private boolean imEnabled;
    /**
     * Id of the last menu item handled. Tapping the same item again while the panel is visible
     * closes the panel.
     */
    private int currentMenuId;
    private ChatSecretStatusListener chatSecretListener;
    private CameraCallbackListener cameraCallbackListener;
    private CameraControllerListener cameraControllerListener;
    private EmojiPanel emojiPanel;

    /**
     * The media player is created before initAttributes, because initAttributes configures its
     * stream type and error listener.
     */
    public ChatRoomChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        softInputShown = false;
        playing = false;
        mediaPlayer = new MediaPlayer();
        recordingVideo = false;
        capturing = false;
        videoRecordingFlag = false;
        cameraId = -1;
        frontCamera = true;
        fullScreen = false;
        // Lets the first touch on the input field copy the measured keyboard height into the panel
        // size.
        pendingSoftKeyboard = true;
        initAttributes(context, attrs);
    }

    /**
     * Casts the context to Activity, so it fails for any other context. It sets the window's
     * fullscreen and no-limits flags, hides the input row and menu items, and stretches both the
     * panel area and the camera texture to the screen height captured in initView.
     */
    private void enterFullScreen() {
        Activity activity = (Activity) getContext();
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        fullScreenButton.setBackgroundResource(R.drawable.aurora_preview_recover_screen);
        fullScreenButton.setVisibility(VISIBLE);
        inputContainer.setVisibility(GONE);
        menuItemContainer.setVisibility(GONE);
        // Uses this LinearLayout's own LayoutParams type for the panel area.
        menuContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight));
        cameraTexture.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight));
        fullScreen = true;
    }

    /**
     * Undoes enterFullScreen. The work is posted through runOnUiThread, so callers need not be on
     * the UI thread. The panel and camera texture shrink back to defaultPanelHeight, and the
     * camera buttons get their preview icons back.
     */
    private void exitFullScreen() {
        final Activity hostActivity = (Activity) getContext();
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams attrs = hostActivity.getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                hostActivity.getWindow().setAttributes(attrs);
                hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                fullScreen = false;
                cameraCloseButton.setVisibility(GONE);
                fullScreenButton.setBackgroundResource(R.drawable.aurora_preview_full_screen);
                fullScreenButton.setVisibility(VISIBLE);
                inputContainer.setVisibility(VISIBLE);
                menuItemContainer.setVisibility(VISIBLE);
                // Passing false restores the size without changing the shared default height.
                setMenuContainerHeight(false, defaultPanelHeight);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, defaultPanelHeight);
                cameraTexture.setLayoutParams(params);
                recordVideoButton.setBackgroundResource(R.drawable.aurora_preview_record_video);
                recordVideoButton.setVisibility(VISIBLE);
                cameraSwitchButton.setBackgroundResource(R.drawable.aurora_preview_switch_camera);
                cameraSwitchButton.setVisibility(VISIBLE);
                captureButton.setBackgroundResource(R.drawable.aurora_menuitem_send_pres);
            }
        });
    }

    /**
     * initView must run first, because every view field used below is assigned there.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        initView(context);
        // At construction softKeyboardHeight is still 0, so setMenuContainerHeight returns early
        // and the default height stays at its current value.
        setMenuContainerHeight(true, getSoftKeyboardHeight());
        // Text appearance and button backgrounds all come from the XML attributes parsed here.
        style = ChatInputStyle.parse(context, attrs);
        inputEditText.setMaxLines(style.getMaxLines());
        inputEditText.setHint(style.getHint());
        // The text watcher is already registered in initView, so this initial text also goes
        // through onTextChanged.
        inputEditText.setText(style.getText());
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        inputEditText.setTextColor(style.getInputTextColor());
        inputEditText.setHintTextColor(style.getHintColor());
        inputEditText.setBackgroundResource(style.getBackgroundRes());
        // Writes the width straight into the existing layout params; it takes effect on the next
        // layout pass.
        leftMarginSpace.getLayoutParams().width = style.getPaddingLeft();
        photoButton.setBackground(style.getPhotoBtnBg());
        photoButton.setImageResource(style.getPhotoBtnIcon());
        cameraMenuButton.setBackground(style.getCameraBackground());
        cameraMenuButton.setImageResource(style.getCameraImageRes());
        sendCountView.setBackground(style.getSendCountBg());
        // One style flag controls both the album and camera shortcuts. INVISIBLE keeps their space
        // in the layout.
        albumButton.setVisibility(style.isPhotoSelectable() ? VISIBLE : INVISIBLE);
        cameraSelectButton.setVisibility(style.isPhotoSelectable() ? VISIBLE : INVISIBLE);
        // Default stream only; preparePlayback switches to the voice-call or music stream for each
        // preview playback.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        // Returning false means the player does not consume the error, so MediaPlayer goes on to
        // call its completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        InputFixer.fix(inputEditText);
    }

    /**
     * Inflates the layout into this view and caches every child. Menu-bar items are routed to
     * menuClickHandler; record, preview and camera buttons are routed to this view's onClick. It
     * also captures the screen size and registers for layout callbacks.
     */
    private void initView(Context context) {
        viewContext = context;
        View.inflate(context, R.layout.view_chat_room_chatinput, this);
        inputEditText = (EmoticonsEditText) findViewById(R.id.aurora_et_chat_input_1);
        inputEditText.addEmoticonFilter(new EmoticonsInputFilter());
        sendButton = (Button) findViewById(R.id.aurora_menuitem_ib_send);
        // The send button goes through menuClickHandler, which calls sendMessage.
        sendButton.setOnClickListener(menuClickHandler);
        voiceButton = (ImageButton) findViewById(R.id.aurora_menuitem_ib_voice);
        giftButton = (ImageButton) findViewById(R.id.aurora_menuitem_ib_gfit);
        emojiButton = (ImageButton) findViewById(R.id.aurora_menuitem_ib_emoji);
        videoArea = (LinearLayout) findViewById(R.id.ll_video_area);
        photoButton = (ImageButton) findViewById(R.id.aurora_menuitem_ib_photo);
        cameraMenuButton = (ImageButton) findViewById(R.id.aurora_menuitem_ib_camera);
        plusButton = (ImageButton) findViewById(R.id.aurora_menuitem_ib_plus);
        moreActionRecyclerView = (RecyclerView) findViewById(R.id.rv_more_action);
        // The "more" actions are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        moreActionRecyclerView.setLayoutManager(layoutManager);
        // Every menu-bar frame and every "more" entry shares one dispatcher, which branches on the
        // view id.
        findViewById(R.id.aurora_framelayout_menuitem_voice).setOnClickListener(menuClickHandler);
        findViewById(R.id.aurora_framelayout_menuitem_photo).setOnClickListener(menuClickHandler);
        findViewById(R.id.aurora_framelayout_menuitem_camera).setOnClickListener(menuClickHandler);
        findViewById(R.id.aurora_framelayout_menuitem_emoji).setOnClickListener(menuClickHandler);
        findViewById(R.id.aurora_framelayout_menuitem_gift).setOnClickListener(menuClickHandler);
        findViewById(R.id.aurora_framelayout_menuitem_video).setOnClickListener(menuClickHandler);
        findViewById(R.id.aurora_framelayout_menuitem_call).setOnClickListener(menuClickHandler);
        findViewById(R.id.aurora_framelayout_menuitem_plus).setOnClickListener(menuClickHandler);
        findViewById(R.id.chat_page_more_topic_library).setOnClickListener(menuClickHandler);
        findViewById(R.id.chat_page_more_menu1).setOnClickListener(menuClickHandler);
        findViewById(R.id.chat_page_more_menu2).setOnClickListener(menuClickHandler);
        findViewById(R.id.tv_edit_sure).setOnClickListener(menuClickHandler);
        findViewById(R.id.iv_edit_del).setOnClickListener(menuClickHandler);
        moreMenu3View = (TextView) findViewById(R.id.chat_page_more_menu3);
        // Starts INVISIBLE, so its click handler only runs once something makes the view visible.
        moreMenu3View.setVisibility(INVISIBLE);
        moreMenu3View.setOnClickListener(menuClickHandler);
        morePanel = (LinearLayout) findViewById(R.id.chat_more_panel);
        sendCountView = (TextView) findViewById(R.id.aurora_menuitem_tv_send_count);
        leftMarginSpace = (Space) findViewById(R.id.aurora_input_margin_left);
        inputContainer = (RelativeLayout) findViewById(R.id.aurora_ll_input_container);
        menuItemContainer = (FrameLayout) findViewById(R.id.aurora_ll_menuitem_container);
        menuContainer = (FrameLayout) findViewById(R.id.aurora_fl_menu_container);
        recordVoiceContainer = (RelativeLayout) findViewById(R.id.aurora_rl_recordvoice_container);
        recordPreviewContainer = (LinearLayout) findViewById(R.id.aurora_ll_recordvoice_preview_container);
        playAudioButton = (ProgressButton) findViewById(R.id.aurora_pb_recordvoice_play_audio);

        recordContentContainer = (LinearLayout) findViewById(R.id.aurora_ll_recordvoice_content_container);
        recordController = (RecordControllerView) findViewById(R.id.aurora_rcv_recordvoice_controller);
        showTimeView = (TextView) findViewById(R.id.aurora_show_time_tv);
        recordTextView = (TextView) findViewById(R.id.aurora_tv_recordvoice);
        recordHintView = (TextView) findViewById(R.id.aurora_tv_recordvoice_hint);

        leftDefaultImage = (ImageView) findViewById(R.id.left_default_iv);
        rightDefaultImage = (ImageView) findViewById(R.id.right_default_iv);
        leftVoiceSvga = (SVGAImageView) findViewById(R.id.left_default_svga);
        rightVoiceSvga = (SVGAImageView) findViewById(R.id.right_default_svga);

        sendRecordButton = (Button) findViewById(R.id.aurora_btn_recordvoice_send);
        cancelRecordButton = (Button) findViewById(R.id.aurora_btn_recordvoice_cancel);
        recordVoiceButton = (RecordVoiceButton) findViewById(R.id.aurora_rvb_recordvoice_record);

        cameraContainer = (FrameLayout) findViewById(R.id.aurora_fl_camera_container);
        cameraTexture = (TextureView) findViewById(R.id.aurora_txtv_camera_texture);
        cameraCloseButton = (ImageButton) findViewById(R.id.aurora_ib_camera_close);
        fullScreenButton = (ImageButton) findViewById(R.id.aurora_ib_camera_full_screen);
        recordVideoButton = (ImageButton) findViewById(R.id.aurora_ib_camera_record_video);
        captureButton = (ImageButton) findViewById(R.id.aurora_ib_camera_capture);
        cameraSwitchButton = (ImageButton) findViewById(R.id.aurora_ib_camera_switch);

        topicLibraryView = (TalkSubjectView) findViewById(R.id.aurora_rl_topic_library);

        selectPhotoView = findViewById(R.id.aurora_view_selectphoto);
        albumButton = (ImageButton) findViewById(R.id.aurora_imagebtn_selectphoto_album);
        cameraSelectButton = (ImageButton) findViewById(R.id.aurora_imagebtn_selectphoto_camera);

        inviteCallTipView = findViewById(R.id.tv_invite_call_tip);
        inviteCallTipView.setOnClickListener(this);
        selectPhotoView.setOnFileSelectedListener(this);
        // Loads the picker's data once up front; the photo menu loads it again each time the
        // picker opens.
        selectPhotoView.loadPhotos();
        emojiContainer = findViewById(R.id.ll_emoji);
        // The panel area starts hidden, so the input bar first appears without any sub-panel.
        menuContainer.setVisibility(GONE);
        inputEditText.addTextChangedListener(this);
        // Links the button to the controller, so press-and-slide gestures reach this view through
        // the ControllerListener callbacks.
        recordVoiceButton.setRecordController(recordController);
        playAudioButton.setOnClickListener(this);
        cancelRecordButton.setOnClickListener(this);
        sendRecordButton.setOnClickListener(this);

        cameraCloseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        recordVideoButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requires an Activity context; the window is used later to switch soft-input modes.
        window = ((Activity) context).getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Captured only here. onGlobalLayout uses this height for the keyboard calculation, and
        // enterFullScreen uses it to size the camera.
        screenHeight = dm.heightPixels;
        recordController.setWidth(screenWidth);
        recordController.setOnControllerListener(this);
        // Removed again in onDetachedFromWindow.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // On a touch: apply the keyboard height to the panel once, make the field focusable, and
        // close the panel so the keyboard replaces it. Returning false lets the EditText still
        // handle the touch itself, for focus and cursor placement.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passing true also saves the keyboard height as the shared default, so later
                // panels open at the same height.
                if (pendingSoftKeyboard && softKeyboardHeight != 0) {
                    setMenuContainerHeight(true, getSoftKeyboardHeight());
                    pendingSoftKeyboard = false;

                }
                if (!inputEditText.isFocused()) {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                }
                hideMenuPanel();
                softInputShown = true;
                return false;
            }
        });
        // Ignores empty topics. Otherwise it replaces the whole input with the topic, moves the
        // cursor to the end, shows the keyboard and closes the panel.
        talkSubjectListener = new TalkSubjectListFragment.OnSubjectClickListener() {
            @Override
            public void onSubjectClick(String topic) {
                if (TextUtils.isEmpty(topic)) {
                    return;
                }
                inputEditText.setText(topic);
                inputEditText.setSelection(topic.length());
                KeyboardUtils.showSoftInput(inputEditText);
                hideMenuPanel();
            }
        };
    }

    public ImageButton getCameraBtn() {
        return cameraMenuButton;
    }

    public FrameLayout getCameraContainer() {
        return cameraContainer;
    }

    public ImageButton getEmojiBtn() {
        return emojiButton;
    }

    public LinearLayout getEmojiContainer() {
        return emojiContainer;
    }

    public EmoticonsEditText getInputEditText() {
        return inputEditText;
    }

    public EditText getInputView() {
        return inputEditText;
    }

    public MenuClickListener getMenuClickListener() {
        return menuClickListener;
    }

    /**
     * Returns a View visibility constant such as VISIBLE or GONE, not a boolean.
     */
    public int getMenuState() {
        return menuContainer.getVisibility();
    }

    public int getMoreState() {
        return morePanel.getVisibility();
    }

    public ImageButton getPhotoBtn() {
        return photoButton;
    }

    public RecordVoiceButton getRecordVoiceButton() {
        return recordVoiceButton;
    }

    public ImageButton getSelectAlbumBtn() {
        return albumButton;
    }

    public ImageButton getSelectCameraBtn() {
        return cameraSelectButton;
    }

    /**
     * Returns the photo picker view itself, typed as a FrameLayout.
     */
    public FrameLayout getSelectPictureContainer() {
        return selectPhotoView;
    }

    /**
     * Reflects this view's own bookkeeping, which touches, menu clicks, sends and onGlobalLayout
     * update; it is not a query of the input method.
     */
    public boolean getSoftInputState() {
        return softInputShown;
    }

    public int getSoftKeyboardHeight() {
        return softKeyboardHeight;
    }

    public ChatInputStyle getStyle() {
        return style;
    }

    public RelativeLayout getVoiceContainer() {
        return recordVoiceContainer;
    }

    public void hideCameraContainer() {
        cameraContainer.setVisibility(GONE);
    }

    /**
     * The EmojiPanel exists only after the first showEmojiPanel, hence the null check; the emoji
     * icon is reset to its unselected state either way.
     */
    public void hideEmojiPanel() {
        emojiContainer.setVisibility(GONE);
        if (emojiPanel != null) {
            emojiPanel.hide();
        }
        emojiButton.setImageResource(R.drawable.chat_screen_expression);
    }

    /**
     * Has no body; every show method still calls it while switching sub-panels.
     */
    public void resetPanels() {
    }

    /**
     * Sets the window to keep the keyboard hidden with pan adjustment, then blocks the calling
     * thread for 100 ms before closing the panel.
     */
    public void resumeKeyboardMode() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        hideMenuPanel();
    }

    /**
     * Closes the whole panel area, tells the MenuStateListener, and resets the emoji, plus and
     * voice icons to their unselected images.
     */
    public void hideMenuPanel() {
        menuContainer.setVisibility(GONE);
        if (menuStateListener != null) {
            menuStateListener.onMenuStateChanged(false);
        }
        emojiButton.setImageResource(R.drawable.chat_screen_expression);
        plusButton.setImageResource(R.drawable.chat_page_bottom_bt7);
        voiceButton.setImageResource(R.drawable.icon_voice_input_defalut);
    }

    /**
     * Also hides the "more" grid and resets the plus icon, so any sub-panel that calls this clears
     * the more panel too.
     */
    public void hideTopicLibrary() {
        topicLibraryView.setVisibility(GONE);
        morePanel.setVisibility(GONE);
        plusButton.setImageResource(R.drawable.chat_page_bottom_bt7);
    }

    public void hideSelectPhoto() {
        selectPhotoView.setVisibility(GONE);
    }

    public void hideRecordPanel() {
        recordVoiceContainer.setVisibility(GONE);

    }

    /**
     * Despite the name, this opens the panel area and hides the soft keyboard. It uses the same
     * window mode and 100 ms pause as resumeKeyboardMode, then marks the soft input as hidden.
     */
    public void showKeyboard() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showMenuPanel();
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        softInputShown = false;
    }

    /**
     * Called when the finger slides into the cancel zone: the elapsed-time label is hidden and the
     * cancel hint takes its place.
     */
    @Override
    public void onCancelHint() {
        recordTextView.setVisibility(INVISIBLE);
        recordHintView.setVisibility(VISIBLE);
        recordHintView.setText(getContext().getString(R.string.cancel_record_voice_hint));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Stops the countdown and resets the record label to zero seconds. It restores the normal
     * hint, hides the remaining-time warning and goes back to the static images.
     */
    @Override
    public void onReset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        recordTextView.setVisibility(View.INVISIBLE);
        recordTextView.setText("松开发送\t 0“");
        recordHintView.setText(getContext().getString(R.string.record_voice_hint));
        recordHintView.setVisibility(VISIBLE);
        showTimeView.setVisibility(GONE);
        showVoiceAnimation(false);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Example: with an empty input, selecting the first file enables send. With text "hi", the
     * first selection shows the badge instead, since send is already enabled by the text. In every
     * case the badge text becomes the current count.
     */
    @Override
    public void onFileSelected() {
        int sendCount = selectPhotoView.getSelectFiles().size();
        new StringBuilder().append("select file size: ").append(sendCount);
        if (inputText.length() == 0 && sendCount == 1) {
            sendButton.setEnabled(true);
        } else if (inputText.length() > 0 && sendCountView.getVisibility() != VISIBLE) {
            sendCountView.setVisibility(VISIBLE);
        }
        sendCountView.setText(String.valueOf(sendCount));
    }

    /**
     * Recording ended in preview mode. The timer stops, both labels are hidden, and the
     * play/send/cancel preview container replaces the record controls.
     */
    @Override
    public void onShowPreview() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        recordTextView.setVisibility(View.INVISIBLE);
        recordHintView.setVisibility(View.INVISIBLE);

        recordPreviewContainer.setVisibility(View.VISIBLE);
        recordContentContainer.setVisibility(View.GONE);

    }

    /**
     * The finger left the cancel zone: the elapsed-time label comes back and the cancel hint
     * hides.
     */
    @Override
    public void onHold() {
        recordTextView.setVisibility(View.VISIBLE);
        recordHintView.setVisibility(View.INVISIBLE);
    }

    /**
     * While files remain, only the count changes. At zero the badge hides, and send is disabled
     * only if the input is also empty, so typed text keeps it enabled.
     */
    @Override
    public void onFileDeselected() {
        int sendCount = selectPhotoView.getSelectFiles().size();
        new StringBuilder().append("deselect file size: ").append(sendCount);
        if (sendCount > 0) {
            sendCountView.setText(String.valueOf(sendCount));
        } else {
            sendCountView.setVisibility(INVISIBLE);
            if (inputText.length() == 0) {
                sendButton.setEnabled(false);
            }
        }
    }

    /**
     * Frees the preview player and stops keyboard measurement. The player field is left null
     * afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mediaPlayer.release();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mediaPlayer = null;
    }

    /**
     * Runs on every layout only until a keyboard height is recorded. It takes the difference
     * between the screen height and the bottom of the visible window frame. Example: screen 2340
     * px, visible bottom 1500 px gives a difference of 840. That differs from the previous value
     * of 0, so the soft input is marked shown, and 840 becomes both softKeyboardHeight and the
     * shared defaultPanelHeight.
     */
    @Override
    public void onGlobalLayout() {
        if (softKeyboardHeight == 0) {
            try {
                Rect r = new Rect();
                ((Activity) viewContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDiff = screenHeight - r.bottom;
                keyboardHeightDiff = heightDiff;
                if (lastKeyboardHeight != -1 && heightDiff != lastKeyboardHeight) {
                    softInputShown = (heightDiff > 0);
                    if (softInputShown) {
                        softKeyboardHeight = heightDiff;
                        defaultPanelHeight = softKeyboardHeight;
                    }
                }
                // Stored on every pass so the next layout can detect a change.
                lastKeyboardHeight = heightDiff;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A recording began. The label resets to zero seconds and a 61-second countdown with 1-second
     * ticks starts; its ticks switch on the voice animation.
     */
    @Override
    public void onStart() {
        recordTextView.setText("松开发送\t 0“");
        recordTextView.setVisibility(View.VISIBLE);
        // 61 s rather than 60 so the first tick, at just under 61 s remaining, truncates to 60 and
        // shows 0 elapsed.
        countDownTimer = new RecordCountDownTimer(61000L, 1000L);

        countDownTimer.start();
        recordHintView.setVisibility(INVISIBLE);

        showTimeView.setVisibility(View.GONE);

        showVoiceAnimation(false);

    }

    /**
     * Drives the send button only while no files are selected. Example: typing "a" into an empty
     * field reports start 0, before 0, length 1, which enables it. Deleting that last character
     * reports length 0, before 1, which disables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inputText = s;
        if (selectPhotoView.getSelectFiles() == null || selectPhotoView.getSelectFiles().size() == 0) {
            if (s.length() >= 1 && start == 0 && before == 0) {
                sendButton.setEnabled(true);
            } else if (s.length() == 0 && before >= 1) {
                sendButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Passes the ids straight to the record button.
     */
    public void setRecordUserInfo(String userId, String senderId) {
        recordVoiceButton.setVoicePath(null, userId + "_" + senderId);
    }

    /**
     * Closes the other sub-panels and shows the emoji container. On first use it builds the
     * EmojiPanel: small emoji are inserted at the cursor, and big emoji go to the menu listener.
     * The panel is then sized to the shared default height without saving it.
     */
    public void showEmojiPanel() {
        hideRecordPanel();
        hideSelectPhoto();
        hideCameraContainer();
        hideTopicLibrary();
        resetPanels();
        emojiContainer.setVisibility(VISIBLE);
        emojiButton.setImageResource(R.drawable.chat_screen_expression_click);
        if (emojiPanel == null) {
            emojiPanel = new EmojiPanel();
            emojiPanel.setSelectListener(new EmojiPanel.EmojiSelectListener() {

                @Override
                public void selectEmoji(String code, String name, int index, int size) {
                    int index2 = inputEditText.getSelectionStart();
                    inputEditText.getText().insert(index2, code);
                }

                @Override
                public void selectBigEmoji(EmojiData emojiData) {
                    if (menuClickListener != null) {
                        menuClickListener.onBigEmojiSelected(emojiData);
                    }
                }
            });
            // Attaches to the fragment when setFragment was called, otherwise to the activity from
            // setActivity.
            if (fragment == null) {
                emojiPanel.init(activity, findViewById(R.id.ll_emoji));
            } else {
                emojiPanel.init(fragment.requireActivity(), findViewById(R.id.ll_emoji));
            }
        }
        emojiPanel.show();
        setMenuContainerHeight(false, defaultPanelHeight);
    }

    /**
     * Only makes the panel area visible and notifies the listener; which sub-panel shows depends
     * on the earlier show calls.
     */
    public void showMenuPanel() {
        menuContainer.setVisibility(VISIBLE);
        if (menuStateListener != null) {
            menuStateListener.onMenuStateChanged(true);
        }
    }

    /**
     * Closes every other sub-panel, shows the "more" grid at the shared default height and marks
     * the plus icon as selected.
     */
    public void showMorePanel() {
        resetPanels();
        hideCameraContainer();
        hideEmojiPanel();
        hideSelectPhoto();
        hideRecordPanel();
        setMenuContainerHeight(true, defaultPanelHeight);
        topicLibraryView.setVisibility(GONE);
        morePanel.setVisibility(VISIBLE);
        plusButton.setImageResource(R.drawable.chat_menu_more_choosed);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts audio into in-call mode either way. State 0 routes to the speaker at the maximum
     * voice-call volume; any other value routes to the earpiece at the current voice-call volume.
     * The choice is saved so the next preparePlayback picks the matching stream.
     */
    public void setAudioPlayByEarPhone(int state) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        if (state == 0) {
            earpieceMode = false;
            audioManager.setSpeakerphoneOn(true);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    0);
        } else {
            earpieceMode = true;
            audioManager.setSpeakerphoneOn(false);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    currVolume, 0);
        }
    }

    public void setCameraControllerListener(CameraControllerListener cameraControllerListener) {
        this.cameraControllerListener = cameraControllerListener;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setOnCameraCallbackListener(CameraCallbackListener cameraCallbackListener) {
        this.cameraCallbackListener = cameraCallbackListener;
    }

    public void setOnChatSecretStatuListener(ChatSecretStatusListener chatSecretListener) {
        this.chatSecretListener = chatSecretListener;
    }

    public void setOnClickEditTextListener(ClickEditListener clickEditTextListener) {
    }

    public void setOnMenuStatusChangedListener(MenuStateListener menuStateListener) {
        this.menuStateListener = menuStateListener;
    }

    /**
     * Wraps the listener so the record button's start, finish and cancel events reach it. The
     * wrapper calls it without a null check, so a non-null listener is required. It is also kept
     * for the preview send and cancel callbacks.
     */
    public void setRecordVoiceListener(final RecordVoiceListener recordVoiceListener) {
        recordVoiceButton.setRecordVoiceListener(new RecordButtonListener() {
            @Override
            public void onRecordStart() {
                recordVoiceListener.onStartRecord();
            }

            @Override
            public void onRecordFinish(File file, int time) {
                recordVoiceListener.onFinishRecord(file, time);
            }

            @Override
            public void onRecordCancel() {
                recordVoiceListener.onCancelRecord();

            }
        });
        this.recordVoiceListener = recordVoiceListener;
    }

    /**
     * Stores the flag read by the photo branch of menuClickHandler.
     */
    public void setRyIm(boolean boolen) {
        imEnabled = boolen;
    }

    public void setSoftInputState(boolean softInputShown) {
        this.softInputShown = softInputShown;
    }

    /**
     * Marks the voice icon active, hides every other sub-panel, and shows the record controls
     * rather than the preview. The panel height is left unchanged.
     */
    public void showRecordPanel() {
        voiceButton.setImageResource(R.drawable.icon_voice_btn_input_ing);
        selectPhotoView.setVisibility(GONE);
        cameraContainer.setVisibility(GONE);
        emojiContainer.setVisibility(GONE);
        if (emojiPanel != null) {
            emojiPanel.hide();
        }
        hideTopicLibrary();
        recordVoiceContainer.setVisibility(VISIBLE);
        recordContentContainer.setVisibility(View.VISIBLE);
        recordPreviewContainer.setVisibility(View.GONE);
    }

    /**
     * Uses a fixed 200 dp height that is not saved as the default, so other panels still open at
     * keyboard height.
     */
    public void showPhotoPanel() {
        hideRecordPanel();
        hideCameraContainer();
        hideEmojiPanel();
        hideTopicLibrary();
        resetPanels();
        selectPhotoView.setVisibility(VISIBLE);
        setMenuContainerHeight(false, ScreenUtils.dp2px(200.0F));
    }

    /**
     * hideTopicLibrary runs first to clear the more grid and plus icon. The topic id is then
     * recorded, so tapping the same entry again closes the panel.
     */
    public void showTopicLibrary() {
        hideTopicLibrary();
        hideCameraContainer();
        hideEmojiPanel();
        hideSelectPhoto();
        hideRecordPanel();
        setMenuContainerHeight(false, defaultPanelHeight);
        currentMenuId = R.id.chat_page_more_topic_library;
        topicLibraryView.setVisibility(VISIBLE);
    }

    /**
     * The listener decides; a true return means the text was taken and the input should be
     * cleared.
     */
    private boolean isTextSendable() {
        return menuClickListener != null && menuClickListener.onSendTextMessage(inputText, false);
    }

    /**
     * Text and files are handled independently, so one tap can send both. After files are sent:
     * the badge hides, the picker unchecks everything, the panel and keyboard close, and the
     * window switches to resize mode.
     */
    public void sendMessage() {
        if (isTextSendable()) {
            inputEditText.setText("");
        }
        if (selectPhotoView.getSelectFiles() != null && selectPhotoView.getSelectFiles().size() > 0) {
            menuClickListener.onSendFiles(selectPhotoView.getSelectFiles());
            sendCountView.setVisibility(INVISIBLE);
            selectPhotoView.clearSelection();
            hideMenuPanel();
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            softInputShown = false;
        }
    }

    /**
     * Heights of zero or less are ignored; this covers the unmeasured keyboard height at
     * construction. With saveAsDefault the height also becomes the shared default for all
     * instances.
     */
    public void setMenuContainerHeight(boolean saveAsDefault, int height) {
        if (height <= 0) {
            return;
        }
        if (saveAsDefault) {
            defaultPanelHeight = height;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        menuContainer.setLayoutParams(params);
    }

    /**
     * Dispatches taps on menu items by id. Most actions first ask MenuClickListener, and a false
     * return or a missing listener leaves the panels unchanged.
     */
    private OnClickListener menuClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.chat_page_more_topic_library) {
                if (menuClickListener != null && menuClickListener.onTopicLibraryClick()) {
                    showTopicLibrary();
                }
            } else if (v.getId() == R.id.aurora_menuitem_ib_send) {
                sendMessage();
            } else if (v.getId() == R.id.tv_edit_sure) {
                hideMenuPanel();
            } else if (v.getId() == R.id.iv_edit_del) {
                inputEditText.performDelete();
            } else if (v.getId() == R.id.aurora_framelayout_menuitem_gift) {
                if (menuClickListener != null && menuClickListener.onGiftClick()) {
                    hideRecordPanel();
                    hideSelectPhoto();
                    hideCameraContainer();
                    hideTopicLibrary();
                    hideMenuPanel();
                    hideEmojiPanel();
                }
            } else if (v.getId() == R.id.aurora_framelayout_menuitem_video) {
                if (menuClickListener != null) {
                    menuClickListener.onVideoClick();
                }
            } else if (v.getId() == R.id.aurora_framelayout_menuitem_call) {//通话
                if (menuClickListener != null) {
                    menuClickListener.onCallClick();
                }

            } else if (v.getId() == R.id.chat_page_more_menu1) {
                if (menuClickListener != null) {
                    menuClickListener.onMoreMenu1Click();
                }
            } else if (v.getId() == R.id.chat_page_more_menu2) {
                // The second "more" entry triggers the same call action as the call menu item.
                if (menuClickListener != null) {
                    menuClickListener.onCallClick();
                }
            } else if (v.getId() == R.id.chat_page_more_menu3) {
                if (menuClickListener != null) {
                    menuClickListener.onMoreMenu3Click();
                }
            } else if (v.getId() == R.id.aurora_framelayout_menuitem_camera) {
                if (menuClickListener != null) {
                    menuClickListener.onCameraClick();
                }
            } else {
                // Handles voice, photo, emoji, plus and any other id. isShow only matters for
                // voice and decides whether a hidden panel area may open.
                boolean isShow = true;
                if (v.getId() == R.id.aurora_framelayout_menuitem_voice) {
                    if (menuClickListener != null && menuClickListener.switchToMicrophoneMode()) {
                        showRecordPanel();
                    } else {
                        isShow = false;
                    }
                } else {
                    if (v.getId() == R.id.aurora_framelayout_menuitem_photo) {
                        // With imEnabled the in-view picker is bypassed: panels close and the
                        // listener's gallery mode takes over. The return skips the toggling below.
                        if (imEnabled) {
                            if (menuClickListener != null) {
                                hideRecordPanel();
                                hideSelectPhoto();
                                hideCameraContainer();
                                hideTopicLibrary();
                                resetPanels();
                                hideMenuPanel();
                                menuClickListener.switchToGalleryMode();
                                return;
                            }
                        } else if (menuClickListener != null && menuClickListener.switchToGalleryMode()) {
                            // On Android 13 and later, any one of the image, video or audio read
                            // permissions is enough; earlier versions need external-storage read.
                            // Without permission nothing opens and the rest of the handler is
                            // skipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(viewContext, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(viewContext, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(viewContext, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                            } else if (ContextCompat.checkSelfPermission(viewContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }

                            showPhotoPanel();
                            // Reloads the picker's data each time it opens.
                            selectPhotoView.loadPhotos();
                        }
                    } else if (v.getId() == R.id.aurora_framelayout_menuitem_emoji) {
                        if (menuClickListener != null && menuClickListener.switchToEmojiMode()) {
                            showEmojiPanel();
                        }
                    } else if (v.getId() == R.id.aurora_framelayout_menuitem_plus
                            && menuClickListener != null && menuClickListener.onMoreClick()) {
                        showMorePanel();
                        setMenuContainerHeight(true, defaultPanelHeight);
                    }
                    // From here on only the voice branch can leave isShow true.
                    isShow = false;
                }
                // If the panel area is hidden, it opens; voice opens it only when switching to the
                // microphone was accepted. If it is already visible, tapping the same item again
                // closes it; a different item just swaps the content shown above.
                if (menuContainer.getVisibility() != VISIBLE) {
                    if (v.getId() == R.id.aurora_framelayout_menuitem_voice) {
                        if (isShow) {
                            showKeyboard();
                        }
                    } else {
                        showKeyboard();
                    }

                } else if (currentMenuId == v.getId()) {
                    hideMenuPanel();
                }
                // Remembered so the next tap can detect the same item.
                currentMenuId = v.getId();
                // Hides the keyboard whenever the view believes it is shown, so it never overlaps
                // the panel.
                if (softInputShown) {
                    KeyboardUtils.hideSoftInput(inputEditText);
                    softInputShown = false;
                }
            }
        }

    };

    /**
     * Handles preview playback, preview send and cancel, the camera controls and the invite-call
     * tip.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aurora_pb_recordvoice_play_audio) {
            // Three cases. Paused: resume the player and start a fresh countdown. Not started:
            // preparePlayback loads and prepares the file. Playing: pause.
            if (!playing) {
                if (pausedPlayback) {
                    playAudioButton.startPlay();
                    mediaPlayer.start();
                    playing = true;
                    countDownTimer = new RecordCountDownTimer(61000L, 1000L);
                    countDownTimer.start();
                } else {
                    preparePlayback();
                }
            } else {
                pausedPlayback = true;
                mediaPlayer.pause();
                if (countDownTimer != null) {
                    // onFinish is called directly so the labels reset before the timer is
                    // cancelled.
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
                playing = false;
                playAudioButton.pausePlay();
            }
        } else if (v.getId() == R.id.aurora_btn_recordvoice_cancel) {
            recordPreviewContainer.setVisibility(GONE);
            recordContentContainer.setVisibility(VISIBLE);
            recordVoiceButton.cancelRecord();
            if (recordVoiceListener != null) {
                recordVoiceListener.onPreviewCancel();
            }
        } else if (v.getId() == R.id.aurora_btn_recordvoice_send) {
            recordPreviewContainer.setVisibility(View.GONE);
            hideMenuPanel();
            recordVoiceButton.sendRecord();
            if (recordVoiceListener != null) {
                recordVoiceListener.onPreviewSend();
            }
        } else if (v.getId() == R.id.aurora_ib_camera_full_screen) {
            if (cameraControllerListener != null) {
                cameraControllerListener.onFullScreenClick();
            }
            hideTopicLibrary();
        } else if (v.getId() == R.id.aurora_ib_camera_record_video) {
            if (!recordingVideo) {
                recordingVideo = true;
                captureButton.setBackgroundResource(R.drawable.aurora_preview_record_video_start);
                recordVideoButton.setBackgroundResource(R.drawable.aurora_preview_camera);
                enterFullScreen();
                cameraCloseButton.setVisibility(VISIBLE);
            } else {
                recordingVideo = false;
                recordVideoButton.setBackgroundResource(R.drawable.aurora_preview_record_video);
                captureButton.setBackgroundResource(R.drawable.aurora_menuitem_send_pres);
                fullScreenButton.setBackgroundResource(R.drawable.aurora_preview_recover_screen);
                fullScreenButton.setVisibility(VISIBLE);
                cameraCloseButton.setVisibility(GONE);
            }
        } else if (v.getId() == R.id.aurora_ib_camera_capture) {
            if (recordingVideo) {
                if (!capturing) {
                    throw null;
                }
                throw null;
            }
            if (!videoRecordingFlag) {
                throw null;
            }

            // Wraps the recorded file as one video item, using the player's reported duration, and
            // sends it as a one-item list. The path is then cleared.
            if (menuClickListener != null) {
                VideoRecordMedia videoRecordMessageContent = new VideoRecordMedia(recordFilePath, null, null, 0L, mediaPlayer.getDuration());
                List<MediaItem> selectMedia = new ArrayList<>();
                selectMedia.add(videoRecordMessageContent);
                menuClickListener.onSendFiles(selectMedia);
                videoRecordingFlag = false;
                recordFilePath = null;
            }
            // The player is stopped and released here, and full screen and keyboard mode are
            // restored afterwards.
            mediaPlayer.stop();
            mediaPlayer.release();
            exitFullScreen();
            resumeKeyboardMode();
        } else if (v.getId() == R.id.aurora_ib_camera_close) {
            // The player may already be stopped or released, so an IllegalStateException is caught
            // before the view leaves full screen.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            exitFullScreen();
            resumeKeyboardMode();
            if (videoRecordingFlag) {
                throw null;
            }
        } else if (v.getId() == R.id.aurora_ib_camera_switch) {
            if (videoRecordingFlag) {
                throw null;
            }
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (frontCamera) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraId = i;
                        frontCamera = false;
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                        frontCamera = true;
                        break;
                    }
                }
            }
        } else if (v.getId() == R.id.tv_invite_call_tip) {
            if (menuClickListener != null) {
                menuClickListener.onInviteCallClick();
            }
        }
    }

    /**
     * 准备播放声音文件
     */
    private void preparePlayback() {
        try {
            // reset returns the player to idle, which is required before setting a new data source
            // after an earlier playback.
            mediaPlayer.reset();
            // Plays whatever file the record button holds from the last recording.
            recordFileStream = new FileInputStream(recordVoiceButton.getRecordFile());
            recordFileDescriptor = recordFileStream.getFD();
            mediaPlayer.setDataSource(recordFileDescriptor);
            // The earpiece choice from setAudioPlayByEarPhone selects the voice-call stream;
            // otherwise music.
            if (earpieceMode) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // prepare blocks until the player can play, so the file is ready before this method
            // returns.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });
            // On completion the player stops and both flags clear, so the next play tap prepares
            // the file again instead of resuming.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    pausedPlayback = false;
                    playing = false;
                    playAudioButton.finishPlay();
                }
            });
            mediaPlayer.start();
            playing = true;
            playAudioButton.startPlay();
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.file_not_found_toast), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // The stream is closed in every case once the descriptor has been handed to the
            // player.
            try {
                if (recordFileStream != null)
                    recordFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the record labels once per second while recording, and marks the time limit reached
     * when it runs out.
     */
    private class RecordCountDownTimer extends CountDownTimer {
        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            showTimeView.setVisibility(View.GONE);
            // Tells the record button the time limit was reached.
            recordVoiceButton.finishRecord(true);
            recordTextView.setText("松开发送\t 60“");
            showVoiceAnimation(false);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds remaining, truncated.
            int ms = (int) (millisUntilFinished / 1000L);
            // Under 10 seconds left, a remaining-time warning is shown; otherwise it stays hidden.
            if (ms < 10) {
                showTimeView.setVisibility(View.VISIBLE);
                showTimeView.setText(ms + "秒后将停止录音");
            } else {
                showTimeView.setVisibility(View.GONE);
            }
            // Elapsed seconds are 61 - remaining - 1. Example: 60 remaining shows 0, and 9
            // remaining shows 51.
            recordTextView.setText("松开发送\t" + (61 - ms - 1) + "“");
            // Called on every tick, so the two SVGA assets are decoded again each second while the
            // timer runs.
            showVoiceAnimation(true);
        }
    }

    /**
     * true swaps the static images for two SVGA views and loads the left and right assets through
     * the activity from setActivity; false restores the static images. Each decoded item is set
     * and played from frame 0, and decode errors are ignored.
     */
    public void showVoiceAnimation(boolean voiceAnimation) {
        if (voiceAnimation) {
            leftDefaultImage.setVisibility(GONE);
            rightDefaultImage.setVisibility(GONE);

            leftVoiceSvga.setVisibility(VISIBLE);
            rightVoiceSvga.setVisibility(VISIBLE);

            new SvgaParser(activity).decodeFromAssets("chat_voice_left.svga", new SvgaParser.SvgaLoadCallback() {
                @Override
                public void onComplete(SvgaVideoItem svgaVideoItem) {
                    // The null check guards the callback, which may arrive after decoding
                    // finishes.
                    if (leftVoiceSvga != null) {
                        leftVoiceSvga.setVideoItem(svgaVideoItem);
                        leftVoiceSvga.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            }, new SvgaParser.SvgaFileCallback() {
                @Override
                public void onFilesLoaded(@NonNull List<? extends File> list) {

                }
            });

            new SvgaParser(activity).decodeFromAssets("chat_voice_right.svga", new SvgaParser.SvgaLoadCallback() {
                @Override
                public void onComplete(SvgaVideoItem svgaVideoItem) {
                    if (rightVoiceSvga != null) {
                        rightVoiceSvga.setVideoItem(svgaVideoItem);
                        rightVoiceSvga.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            }, new SvgaParser.SvgaFileCallback() {
                @Override
                public void onFilesLoaded(@NonNull List<? extends File> list) {

                }
            });
        } else {
            leftDefaultImage.setVisibility(VISIBLE);
            rightDefaultImage.setVisibility(VISIBLE);

            leftVoiceSvga.setVisibility(GONE);
            rightVoiceSvga.setVisibility(GONE);
        }
    }

    /**
     * Writes the given drawable into TextView's private field by reflection. Any failure, such as
     * the field not existing on the running platform, is printed and ignored.
     */
    private void setCursor(Drawable cursor) {

        try {
            // 获取mCursorDrawableRes值
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(inputEditText, cursor);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
