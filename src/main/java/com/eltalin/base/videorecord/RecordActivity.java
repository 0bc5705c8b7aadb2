/*
 * Full-screen portrait screen that records one short camera clip, plays it back, then hands it off
 * for upload. Taps on the record area or the upload text go to onRecordClick, which stops, goes on
 * to upload, or starts, depending on mIsFileRecording and recordedFilesCount. The camera callbacks
 * registered in initksyRecordKit drive the rest: the recording-start callback resets the clip
 * bookkeeping and starts the chronometer and progress controller, and the video-taken callback
 * stores the clip and calls updateRecordUI, which either rolls back to idle or shows the button
 * row and plays the clip. Music chosen through VideoRecordManager arrives in onSelectMusic and is
 * sent with the clip path on upload.
 */
package com.eltalin.base.videorecord;

import com.otaliastudios.cameraview.CameraListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.VideoCodec;

import com.otaliastudios.cameraview.CameraView;
import com.eltalin.base.R;
import com.eltalin.base.media.VideoPlayerManager;
import com.eltalin.base.videorecord.util.VideoRecordManager;
import com.eltalin.base.widget.dialog.CommonDialog;
import com.eltalin.commonwidget.LoadingDialog;
import com.eltalin.commonwidget.TitleBar;

import java.io.File;

import task.TaskManager;
import util.AresLogger;
import util.GameFileHelper;
import util.ToastUtils;
import core.AgoraConfig;

public class RecordActivity extends AppCompatActivity implements VideoRecordManager.OnSelectMusicListener {
	private static final String TAG = "RecordActivity";
	public static final int MIN_DURATION = 3000;
	public static final int MAX_DURATION = 10000;
	/**
	 * True from startRecord until the video-taken callback or the exit confirmation clears it; it
	 * gates onRecordClick, re-entry into startRecord and stopChronometer.
	 */
	private boolean mIsFileRecording = false;

	private TitleBar mTitle;
	private Chronometer mChronometer;
	private TextView mClickDelete;
	private LinearLayout mBtnLL;

	private String mRecordUrl;

	private CameraView mCamera;
	private RecordProgressController mRecordProgressCtl;
	private String mStrTitle;
	private CountDownTimer countDownTimer;
	private PopupWindow filterPopupWindow;
	private View mRecordWhiteArea;
	private SeekBar mRecordSeekBar;
	private RelativeLayout mRecordView;
	private boolean mIsFlashOpened = false;
	private boolean isAuthen;
	private Handler mMainHandler;
	private boolean isFrontCamera = true;
	private boolean isOpenFacebeauty = true;
	private boolean isPlayerPrepared = false;
	private VideoPlayerManager playerManager;
	VideoView mVideoView;
	private boolean isCountDowning;
	private int musicCurId;
	private File musicFile;
	private boolean mHWEncoderUnsupported;
	private boolean mSWEncoderUnsupported;
	private LoadingDialog mProgressDialog;
	/**
	 * Finished clips since the last recording start; it is reset to 0 on each start and on delete,
	 * and any value of 1 or more makes the record button act as "next".
	 */
	private int recordedFilesCount = 0;
	/**
	 * Path of the last finished clip, empty until one exists; startPlayVideo returns early while
	 * it is empty.
	 */
	private String recordedFilePath = "";
	private File file2;

	public static int getScreenWidth() {
        return AgoraConfig.appContext.getResources().getDisplayMetrics().widthPixels;
    }
	public static int getScreenHeight() {
        return AgoraConfig.appContext.getResources().getDisplayMetrics().heightPixels;
    }
	/**
	 * Adds 0.5 before truncating so the result rounds to nearest, e.g. 3 dp at density 1.5 gives
	 * 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public int dp2px(float dpValue) {
        final float scale = AgoraConfig.appContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

	/**
	 * Same as the three-argument form with isAuthen false.
	 */
	public static void startActivity(Context packageContext, String title) {
		startActivity(packageContext, false, title);
	}

	/**
	 * The extras "isAuthen" and "title" are read back in onCreate; a missing isAuthen reads as
	 * false.
	 */
	public static void startActivity(Context packageContext, boolean isAuthen, String title) {
		Intent intent = new Intent(packageContext, RecordActivity.class);
		intent.putExtra("isAuthen", isAuthen);
		intent.putExtra("title", title);
		packageContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.record_acitvity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 0.7f;
		// 设置当前Window的屏幕亮度值为0.7f，0~1调整亮度暗到最亮，小于0使用系统亮度
		getWindow().setAttributes(lp);
		// Registered here and set back to null in onDestroy, so the singleton stops calling into
		// this activity once it is gone.
		VideoRecordManager.getInstance().setOnSelectMusicListener(this);
		isAuthen = getIntent().getBooleanExtra("isAuthen", false);
		mMainHandler = new Handler();
		mStrTitle = getIntent().getStringExtra("title");
		// initViews must run first: the camera callbacks set up next use mChronometer and
		// mRecordProgressCtl, which initViews creates.
		initViews();
		initksyRecordKit();
	}

	/**
	 * Returns the folder with a trailing slash so callers can append a file name; it is called
	 * again before each recording and on delete, so the folder is recreated if it has been
	 * removed.
	 */
	private String getRecordFileFolder() {
		final String folder = getExternalCacheDir() + "/xys_shortvideo/";
		File file = new File(folder);
		if (!file.exists()) {
			file.mkdir();
		}
		return folder;
	}


	private RecordProgressController.RecordingLengthChangedListener mRecordLengthChangedListener =
			new RecordProgressController.RecordingLengthChangedListener() {
		@Override
		public void passMaxPoint() {
			// The controller may report the max point off the UI thread, so the stop is moved onto
			// it; false keeps the screen open so the clip can be previewed.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopRecord(false);
				}
			});
		}

		@Override
		public void passMinPoint(boolean b) {

		}
	};


	@Override
	public void onBackPressed() {
		if (isCountDowning) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back is replaced by the exit confirmation; returning true consumes the key.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				showExitConfirm();
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitConfirm() {
		Dialog dialog = new CommonDialog(this, 0).setMessage("确定退出视频录制吗？")
				.setPositiveText("确定")
				.setNegativeText("取消")
				.setPositiveListener(new CommonDialog.OnButtonClickListener() {
					@Override
					public void onClick(CommonDialog dialog) {
						dialog.dismiss();
						mChronometer.stop();
						mIsFileRecording = false;
						finish();
					}
				});
		// Touching outside the dialog cancels it and recording continues.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	@Override
	public void onPause() {
		// Exceptions thrown by the superclass pause are caught and printed rather than allowed to
		// crash the activity.
		try {
			super.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pending handler work is dropped first, then the listener is detached and the controller
		// and player are released; an IllegalStateException on the way is caught so
		// super.onDestroy still runs.
		try {
			if (mMainHandler != null) {
				mMainHandler.removeCallbacksAndMessages(null);
				mMainHandler = null;
			}
			stopBgm(true);
			VideoRecordManager.getInstance().setOnSelectMusicListener(null);
			mRecordProgressCtl.stop();
			mRecordProgressCtl.setRecordingLengthChangedListener(null);
			mRecordProgressCtl.release();
			if (playerManager != null) {
				playerManager.stopPlaying();
				playerManager.releasePlayer();
				playerManager = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void initViews() {
		mTitle = findViewById(R.id.tb_title);
		mTitle.setTitle(mStrTitle);
		mTitle.setLeftBtnListener(v -> showExitConfirm());

		mClickDelete = (TextView) findViewById(R.id.click_to_delete);
		mBtnLL = findViewById(R.id.mBtnLL);

		mClickDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the count at 0, updateRecordUI always takes its rollback branch, returning
				// the screen to the idle state.
				recordedFilesCount = 0;
				GameFileHelper.deleteDir(getRecordFileFolder(), false);
				updateRecordUI();
			}
		});

		mRecordWhiteArea = findViewById(R.id.record_white_area);
		mRecordSeekBar = (SeekBar) findViewById(R.id.record_meiyan_strength_control);
		mRecordSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mChronometer = (Chronometer) findViewById(R.id.chronometer);

		mRecordView = findViewById(R.id.click_to_record);

		findViewById(R.id.mShapIV).setVisibility(View.VISIBLE);
		findViewById(R.id.mRectangleIconIV).setVisibility(View.GONE);

		mRecordView.setVisibility(View.VISIBLE);
		mRecordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRecordClick();
			}
		});
		// The upload text uses the same three-way decision as the record button.
		findViewById(R.id.tvUpload).setOnClickListener(v -> onRecordClick());


		RecordProgressView recordProgressView = (RecordProgressView) findViewById(R.id.record_progress);
		mRecordProgressCtl = new RecordProgressController(recordProgressView, mChronometer);
		mRecordProgressCtl.setRecordingLengthChangedListener(mRecordLengthChangedListener);
		// The controller runs from here on; each recording segment starts only in
		// onVideoRecordingStart.
		mRecordProgressCtl.start();
		initVideoPlayer();
		// A color with alpha 0, so the chronometer keeps counting while its text stays invisible;
		// the same color is reapplied wherever the UI is reset.
		mChronometer.setTextColor(Color.parseColor("#00000000"));
	}

	private void initksyRecordKit() {
		mCamera = findViewById(R.id.camera);
		mCamera.setAudio(Audio.ON);
		mCamera.setRequestPermissions(true);
		mCamera.setPreviewFrameRate(30f);
		mCamera.setVideoCodec(VideoCodec.DEVICE_DEFAULT);
		mCamera.setPlaySounds(false);
		mCamera.setPictureFormat(PictureFormat.JPEG);
		// Front-facing preview at 30 fps with snapshots capped at 800 px per side; the activity is
		// passed as lifecycle owner, so the camera view follows this screen's lifecycle.
		mCamera.setLifecycleOwner(this);
		mCamera.setMode(Mode.VIDEO);
		mCamera.setUseDeviceOrientation(true);
		mCamera.setFacing(Facing.FRONT);
		mCamera.setSnapshotMaxHeight(800);
		mCamera.setSnapshotMaxWidth(800);
		mCamera.addCameraListener(new CameraListener() { // 监听录制视频状态
			@Override
			public void onVideoTaken(@NonNull com.otaliastudios.cameraview.VideoResult result) {
				super.onVideoTaken(result);

				// Clears the flag before updateRecordUI so that stopChronometer, called inside it,
				// is no longer skipped.
				recordedFilePath = result.getFile().getPath();
				mIsFileRecording = false;
				recordedFilesCount++;

				updateRecordUI();
			}

			@Override
			public void onVideoRecordingEnd() {
				super.onVideoRecordingEnd();
			}

			@Override
			public void onVideoRecordingStart() {
				super.onVideoRecordingStart();
				// A new recording drops the previous clip's bookkeeping; the chronometer base is
				// set to now, so it counts from zero.
				recordedFilesCount = 0;
				recordedFilePath = "";

				mChronometer.setBase(SystemClock.elapsedRealtime());
				mChronometer.start();
				mRecordProgressCtl.startRecording();
			}
		});
	}

	/**
	 * Example: the first tap starts, the second stops; once the video-taken callback has counted
	 * the clip, the third tap goes to upload.
	 */
	private void onRecordClick() {
		if (mIsFileRecording) {
			stopRecord(false);
		} else if (recordedFilesCount >= 1) {
			onNextClick();
		} else startRecord();
	}

	private void onNextClick() {
		clearRecordState();

		mRecordView.setBackgroundResource(R.drawable.rd_record_bg);

		findViewById(R.id.mShapIV).setVisibility(View.VISIBLE);
		findViewById(R.id.mRectangleIconIV).setVisibility(View.GONE);

		mRecordView.setVisibility(View.GONE);

		stopRecord(true);
	}

	private void startRecord() {
		if (mIsFileRecording) {
			return;
		}

		mRecordSeekBar.setVisibility(View.GONE);
		// The millisecond timestamp gives each attempt a distinct file name in the cache folder.
		mRecordUrl = getRecordFileFolder() + System.currentTimeMillis() + ".mp4";
		AresLogger.debug(TAG, "record url:" + mRecordUrl);

		mCamera.takeVideo(new File(mRecordUrl));

		// Music is used only when a selected file still exists on disk.
		if(musicFile!=null && musicFile.exists()) {
			startBgm(musicFile.getPath());
		}

		mIsFileRecording = true;
		mRecordView.setBackgroundResource(R.mipmap.oval_icon);

		// While recording, mRectangleIconIV replaces mShapIV; updateRecordUI and onNextClick swap
		// them back.
		findViewById(R.id.mShapIV).setVisibility(View.GONE);
		findViewById(R.id.mRectangleIconIV).setVisibility(View.VISIBLE);

		mRecordView.setVisibility(View.VISIBLE);
	}

	private void startBgm(String audioPath) { }

	private void stopBgm(boolean resetStatus) { }

	private void startPlayVideo() {
		// Plays only when a clip path is set and the file exists; the view is made visible before
		// playback starts.
		if(TextUtils.isEmpty(recordedFilePath)) return;

		File f = new File(recordedFilePath);
		if (!f.exists()) {
			return;
		}

		if(mVideoView != null) {
			mVideoView.setVisibility(View.VISIBLE);

			if (playerManager != null && mVideoView!= null) {
				playerManager.setupPlayback(this, recordedFilePath, true);
				playerManager.startPlaying();
			}
		}
	}

	private void stopRecord(final boolean freeCameraResource) {
		// The button stays disabled until updateRecordUI re-enables it.
		mRecordView.setEnabled(false);
		mRecordProgressCtl.stopRecording();
		// Called while mIsFileRecording is still true, so stopChronometer returns at once; the
		// chronometer is reset later, when updateRecordUI calls it after the callback clears the
		// flag.
		stopChronometer();
		stopBgm(!freeCameraResource);
		if(freeCameraResource) {
			// The returned path is discarded; the call only ensures the folder exists.
			getRecordFileFolder();

			// Non-cancelable, so the user cannot interact while the clip is handed off.
			Dialog mergingDialog = new MegerFilesAlertDialog(this, R.style.dialog);
			mergingDialog.setCancelable(false);
			mergingDialog.show();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Sends the last clip's path and the selected music id to the manager, then
					// closes this screen.
					VideoRecordManager.getInstance().onUploadVideo(2, recordedFilePath, musicCurId,"");
					mergingDialog.dismiss();
					finish();
				}
			});
		} else {
			// On this path the screen stays open, and the video-taken callback later calls
			// updateRecordUI.
			mCamera.stopVideo();
		}
	}

	private void updateRecordUI() {
		mRecordView.setEnabled(true);
		mRecordProgressCtl.stopRecording();
		// A clip shorter than the controller's minimum point, or no clip at all, returns to idle;
		// the toast appears only in the too-short case, so a delete with a passed minimum resets
		// silently.
		if (!mRecordProgressCtl.isPassMinPoint() || recordedFilesCount < 1) {
			if (!mRecordProgressCtl.isPassMinPoint()) {
				ToastUtils.show("录制时间太短啦");
			}
			rollBackClipForError();

			mChronometer.setTextColor(Color.parseColor("#00000000"));

			mRecordView.setBackgroundResource(R.drawable.rd_record_bg);

			findViewById(R.id.mShapIV).setVisibility(View.VISIBLE);
			findViewById(R.id.mRectangleIconIV).setVisibility(View.GONE);

			mRecordView.setVisibility(View.VISIBLE);

			mBtnLL.setVisibility(View.GONE);
			stopChronometer();
			stopPlayVideo();

		} else {
			// Base set to now minus the recorded time so the stopped chronometer shows the clip
			// length, e.g. 5000 ms recorded reads as 00:05.
			mChronometer.setBase(SystemClock.elapsedRealtime() - mRecordProgressCtl.getRecordedTime());
			mChronometer.stop();
			mRecordView.setVisibility(View.GONE);
			mBtnLL.setVisibility(View.VISIBLE);
			mChronometer.setTextColor(Color.parseColor("#00000000"));
			startPlayVideo();
		}
	}


	private void stopChronometer() {
		// Resetting is skipped while recording, so a stop arriving before the video-taken callback
		// leaves the count running.
		if (mIsFileRecording) return;
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.stop();
	}

	private void rollBackClipForError() {
		recordedFilesCount = 0;
	}


	private void clearRecordState() {
		stopBgm(true);

		mBtnLL.setVisibility(View.GONE);
		mChronometer.setTextColor(Color.parseColor("#00000000"));
	}

	private void showMProgress(String message) {
		// The dialog is created once and reused; it is shown only while the activity is neither
		// finishing nor destroyed.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this);
			mProgressDialog.setCancelable(false);
		}
		if (!isFinishing() && !isDestroyed()) {
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}
	}

	public void closeProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();

		}
	}

	// 暂停播放视频
	private void stopPlayVideo() {
		if (mVideoView != null) {
			mVideoView.setVisibility(View.INVISIBLE);
			if (playerManager != null) {
				playerManager.stopPlaying();
			}
		}
	}


	private void initVideoPlayer() {
		mVideoView = findViewById(R.id.videoView);
		playerManager = new VideoPlayerManager();

		// The player draws into the view's surface only while that surface exists; on destroy,
		// playback stops before the display is cleared.
		mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				if (playerManager != null) {
					playerManager.setDisplay(surfaceHolder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				if (playerManager != null) {
					playerManager.stopPlaying();
					playerManager.setDisplay(null);
				}
			}
		});
		playerManager.setIplayVideo(new VideoPlayerManager.IplayVideo() {
			@Override
			public void prepare() {
				// The prepare callback may come from another thread, so closing the dialog and
				// setting the flag run on the main executor.
				TaskManager.getInstance().getMainExecutor().execute(() -> {
					closeProgress();
					isPlayerPrepared = true;
				});
			}

			@Override
			public void finish() {
			}
		});
	}

	@Override
	public void onSelectMusic(File musicFile, int id) {
		// Stored for startRecord and for the upload in stopRecord.
		this.musicCurId = id;
		this.musicFile = musicFile;
		if(musicFile != null)
		musicFile.exists();
	}


	private class MegerFilesAlertDialog extends AlertDialog {

		MegerFilesAlertDialog(@NonNull Context context, int themeResId) {
			super(context, themeResId);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.merge_record_files_layout);
		}
	}
}
