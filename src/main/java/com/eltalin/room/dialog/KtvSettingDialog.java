/*
 * Bottom sheet for KTV singing settings: it reads the current values from the KtvAudioSettings
 * singleton into its controls, and each control change pushes the new value to
 * MicStateHolder.rtcEngine and writes it back to KtvAudioSettings, so the next opening shows it
 * again. bindView must run first: it finds the views and restores their state before attaching
 * listeners. It then builds the voice-changer grid and calls initData, which fills the grid and
 * restores the last chosen voice from PreferenceStore. onVoiceClick applies a tapped voice preset,
 * moves the single selected flag and persists its index under "LOCALVOICE".
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.LocalVoice;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.SwitchTextButton;
import com.eltalin.room.R;
import com.eltalin.room.adapter.SoundConsoleAdapter;

import ktv.KtvAudioSettings;

import java.util.ArrayList;
import java.util.List;

import wd.MicStateHolder;
import util.LogUtils2;
import util.PreferenceStore;
import util.ScreenUtils;

/**
 * 类描述：KTV演唱设置
 */

public class KtvSettingDialog extends BottomBaseDialogFragment implements SoundConsoleAdapter.OnVoiceClickListener {

    private final String tag = KtvSettingDialog.class.getSimpleName();
    private RadioButton accompanimentRadio, originalSongRadio;
    private SwitchTextButton earReturnSwitch;
    private SeekBar accompanimentSeekBar;
    private TextView accompanimentText, humanVoiceText, toneText;
    private ImageView dropToneView, riseToneView;

    private RecyclerView voiceChangerList;
    private SoundConsoleAdapter soundConsoleAdapter;
    /**
     * Entries of the voice-changer grid; the list index is what gets persisted, so reordering
     * entries changes which voice a stored index restores.
     */
    private List<LocalVoice> localVoices;
    /**
     * Index into localVoices of the entry currently marked selected; onVoiceClick clears this
     * entry before marking the new one.
     */
    private int selectedVoice;

    /**
     * Maps the checked radio id to a track index, 1 for the accompaniment button and 0 for the
     * original-song button, storing it and selecting it on the engine; any other id is ignored.
     */
    private void onAudioTrackChanged(RadioGroup radioGroup, int myChecked) {
        if (myChecked == R.id.rb_accompaniment) {
            KtvAudioSettings.getInstance().setAudioTrack(1);
            MicStateHolder.rtcEngine.selectAudioTrack(1);
            LogUtils2.log("ChatRoom", tag, "KTV --- 设置切换 = 伴奏");
        } else if (myChecked == R.id.rb_original_song) {
            KtvAudioSettings.getInstance().setAudioTrack(0);
            MicStateHolder.rtcEngine.selectAudioTrack(0);
            LogUtils2.log("ChatRoom", tag, "KTV --- 设置切换 = 原唱");
        }
    }


    //初始化数据
    private void initData() {

        // Each entry carries a label, a preset value passed to setAudioEffectPreset and a type;
        // type -1 marks the plain-voice entry, which onVoiceClick maps to preset 0.
        localVoices = new ArrayList<>();
        localVoices.add(new LocalVoice("原声", 0, -1));

        localVoices.add(new LocalVoice("大叔", 33685760, 0));
        localVoices.add(new LocalVoice("正太", 33686272, 0));
        localVoices.add(new LocalVoice("猪八戒", 33687040, 0));
        localVoices.add(new LocalVoice("空灵", 33621760, 0));
        localVoices.add(new LocalVoice("浩克", 33687296, 0));
        localVoices.add(new LocalVoice("萝莉", 33686528, 0));

        localVoices.add(new LocalVoice("电台KTV", 33620224, 1));
        localVoices.add(new LocalVoice("演唱会", 33620480, 1));
        localVoices.add(new LocalVoice("录音棚", 33620736, 1));

        // Restores the saved index, defaulting to 0, the first entry; only the selection mark is
        // restored here, and this method sends no preset to the engine.
        selectedVoice = PreferenceStore.getInstance().getInt("LOCALVOICE", 0);
        localVoices.get(selectedVoice).setSelect(true);
        // Needs soundConsoleAdapter, so initData must run after the adapter is created in
        // bindView.
        soundConsoleAdapter.initData(localVoices);
    }

    /**
     * Sends the stored pitch to the engine and shows it; the tone buttons change the stored value
     * first and then call this, so engine, label and store stay in step.
     */
    public void refreshPitch() {
        MicStateHolder.rtcEngine.setAudioMixingPitch(KtvAudioSettings.getInstance().getPitch());
        toneText.setText(String.valueOf(KtvAudioSettings.getInstance().getPitch()));
    }

    @Override
    public void bindView(View v) {
        RadioGroup audioTrackRadioGroup = findViewById(R.id.rg_accompaniment);
        dropToneView = findViewById(R.id.iv_drop_tone);
        riseToneView = findViewById(R.id.iv_rise_tone);
        toneText = findViewById(R.id.tv_tone);
        SeekBar humanVoiceSeekBar = findViewById(R.id.progress_human_voice);
        accompanimentSeekBar = findViewById(R.id.progress_accompaniment);
        accompanimentRadio = findViewById(R.id.rb_accompaniment);
        originalSongRadio = findViewById(R.id.rb_original_song);
        earReturnSwitch = findViewById(R.id.sb_ear_return);
        humanVoiceText = findViewById(R.id.tv_human_voice);
        accompanimentText = findViewById(R.id.tv_accompaniment);
        // Checked states are set before the group listener is attached below, so restoring them
        // does not re-send a track to the engine.
        if (KtvAudioSettings.getInstance().getAudioTrack() == 1) {
            accompanimentRadio.setChecked(true);
            originalSongRadio.setChecked(false);
        } else {
            accompanimentRadio.setChecked(false);
            originalSongRadio.setChecked(true);
        }
        audioTrackRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onAudioTrackChanged(group, checkedId));
        // toneText is already bound at this point, which refreshPitch needs; the call also
        // reapplies the saved pitch to the engine on every opening.
        refreshPitch();
        // Progress is restored before the listeners are attached, so these calls don't re-adjust
        // the engine volumes.
        humanVoiceSeekBar.setProgress(KtvAudioSettings.getInstance().getRecordingVolume());
        humanVoiceText.setText(String.valueOf(KtvAudioSettings.getInstance().getRecordingVolume()));
        accompanimentSeekBar.setProgress(KtvAudioSettings.getInstance().getMixingVolume());
        accompanimentText.setText(String.valueOf(KtvAudioSettings.getInstance().getMixingVolume()));
        //人声
        humanVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Runs for user drags and programmatic changes alike, since fromUser is not
                // checked; the value goes to the engine, the store and the label together.
                MicStateHolder.rtcEngine.adjustRecordingSignalVolume(i);
                KtvAudioSettings.getInstance().setRecordingVolume(i);
                humanVoiceText.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Restored before its listener is set, for the same reason as the seek bars.
        earReturnSwitch.setChecked(KtvAudioSettings.getInstance().isInEarMonitoring());
        //耳返
        earReturnSwitch.setOnCheckedChangeListener(new SwitchTextButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchTextButton view, boolean isChecked) {
                MicStateHolder.rtcEngine.enableInEarMonitoring(isChecked);
                KtvAudioSettings.getInstance().setInEarMonitoring(isChecked);
                LogUtils2.log("ChatRoom", tag, "KTV --- 耳返切换 = " + isChecked);
            }
        });
        //伴奏
        accompanimentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Same flow as the voice bar, but for the accompaniment mixing volume.
                MicStateHolder.rtcEngine.adjustAudioMixingVolume(i);
                KtvAudioSettings.getInstance().setMixingVolume(i);
                accompanimentText.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //降调
        dropToneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements by one with no bound here: for example pitch 0 becomes -1, and
                // refreshPitch sends -1 to the engine and shows "-1".
                KtvAudioSettings.getInstance().setPitch(KtvAudioSettings.getInstance().getPitch() - 1);
                refreshPitch();
            }
        });
        //升调
        riseToneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments by one, again with no bound in this code.
                KtvAudioSettings.getInstance().setPitch(KtvAudioSettings.getInstance().getPitch() + 1);
                refreshPitch();
            }
        });
        //声音控制台
        voiceChangerList = findViewById(R.id.rv_voice_changer);

        // Four columns laid out vertically; the decoration uses the same column count with 24dp
        // spacing.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 4);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        voiceChangerList.setLayoutManager(linearLayoutManager);
        voiceChangerList.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(24), false));
        // The dialog itself is the click listener, so taps on grid items reach onVoiceClick.
        soundConsoleAdapter = new SoundConsoleAdapter(mActivity, this);
        soundConsoleAdapter.setUseRedStyle(true);
        voiceChangerList.setAdapter(soundConsoleAdapter);
        // Last, because initData hands the list to the adapter created just above.
        initData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ktv_setting;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // Layout params are adjusted only when the dialog has a window: half-dimmed background,
        // full width, content height, placed at getGravity().
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
            layoutParams.gravity = getGravity();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Applies the tapped entry's preset: the plain-voice entry (type -1) resets to preset 0, and
     * every other type sends its own preset value.
     */
    @Override
    public void onVoiceClick(int position, LocalVoice localVoice) {


        if (localVoice.getType() == -1) {
            MicStateHolder.rtcEngine.setAudioEffectPreset(0);
        } else if (localVoice.getType() == 0) {

            MicStateHolder.rtcEngine.setAudioEffectPreset(localVoice.getLocalVoice());
        } else {
            MicStateHolder.rtcEngine.setAudioEffectPreset(localVoice.getLocalVoice());

        }

        // Moves the single selected flag: for example, going from index 0 to tapped position 3,
        // entry 0 is cleared, entry 3 is set, the list is re-fed to the adapter, and 3 is stored
        // under "LOCALVOICE" for initData to restore.
        localVoices.get(selectedVoice).setSelect(false);
        localVoices.get(position).setSelect(true);
        soundConsoleAdapter.initData(localVoices);
        selectedVoice = position;
        PreferenceStore.getInstance().putInt("LOCALVOICE", selectedVoice);

    }
}
