/*
 * Bottom sheet audio console for the room's RTC engine, covering ear monitoring, a persisted
 * toggle, mixing volume and a voice-effect grid. bindView builds the views, then initData restores
 * saved state from PreferenceStore and UserSession and only afterwards attaches listeners, so
 * restoring a value never calls the engine. Each later change goes straight to
 * MicStateHolder.rtcEngine and back into storage, so reopening shows the same state. The voices
 * list and the selectedVoice index are shared by initData and onVoiceClick.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.LocalVoice;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.SwitchTextButton;
import com.eltalin.room.R;
import com.eltalin.room.adapter.SoundConsoleAdapter;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceStore;
import util.ScreenUtils;
import util.ToastUtils;

import wd.MicStateHolder;

public class SoundConsoleDialog extends BottomBaseDialogFragment implements SoundConsoleAdapter.OnVoiceClickListener {
    private SwitchTextButton muteSwitch;
    private SwitchTextButton earReturnSwitch;

    private SwitchTextButton denoiseSwitch;
    private SwitchTextButton shengkaSwitch;

    private TextView volumeLabel;
    private RecyclerView voiceRecyclerView;
    private SoundConsoleAdapter voiceAdapter;
    private List<LocalVoice> voices;
    /**
     * Index into voices, persisted under "LOCALVOICE". It must stay within 0 to 9 to match the ten
     * entries built in initData.
     */
    private int selectedVoice;
    /**
     * Mixing volume, mirrored in UserSession. The seek bar's range comes from the layout.
     */
    private int volume;
    private SeekBar volumeSeekBar;

    public void initViews(View view) {
        muteSwitch = view.findViewById(R.id.sb_mute);
        earReturnSwitch = view.findViewById(R.id.sb_ear_return);
        denoiseSwitch = view.findViewById(R.id.sb_denoise);
        shengkaSwitch = view.findViewById(R.id.sb_shengka);
        volumeSeekBar = view.findViewById(R.id.sb_progress);
        volumeLabel = view.findViewById(R.id.volume_label);
        voiceRecyclerView = view.findViewById(R.id.voice_changer_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        voiceRecyclerView.setLayoutManager(layoutManager);
        // Four columns with 24dp spacing between items.
        voiceRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(24.0F), false));
        voiceAdapter = new SoundConsoleAdapter(mActivity, this);
        voiceRecyclerView.setAdapter(voiceAdapter);
        // Runs after the adapter exists, because initData hands the voice list to it.
        initData();
    }

    @Override
    public void bindView(View view) {
        initViews(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_dialog_sound_console;
    }

    public void initData() {
        volume = UserSession.getMusicVolume();
        earReturnSwitch.setChecked(PreferenceStore.getInstance().get("EARRETURN_OPEN", Boolean.FALSE));
        earReturnSwitch.setOnCheckedChangeListener(new SwitchTextButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchTextButton view, boolean isChecked) {
                MicStateHolder.rtcEngine.enableInEarMonitoring(isChecked);
                // Ear-monitoring volume is set to 100 on every toggle, whether the switch turns on
                // or off.
                MicStateHolder.rtcEngine.setInEarMonitoringVolume(100);
                PreferenceStore.getInstance().put("EARRETURN_OPEN", isChecked);
            }
        });
        shengkaSwitch.setChecked(PreferenceStore.getInstance().get("shengka_module", Boolean.FALSE));
        shengkaSwitch.setOnCheckedChangeListener(new SwitchTextButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchTextButton view, boolean isChecked) {
                // Only the preference changes here, with no engine call. The toast tells the user
                // the change applies after re-entering the room.
                ToastUtils.show("需关闭房间，再次进入才会生效");
                PreferenceStore.getInstance().put("shengka_module", isChecked);
            }
        });
        volumeSeekBar.setProgress(volume);
        volumeLabel.setText(String.valueOf(volume));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume = progress;
                volumeLabel.setText(String.valueOf(volume));
                // Every progress step is stored and applied immediately, not only when the drag
                // ends.
                UserSession.setMusicVolume(progress);
                MicStateHolder.rtcEngine.adjustAudioMixingVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each entry holds a label, a preset value passed to setAudioEffectPreset and a type. Type
        // -1 marks the original voice.
        voices = new ArrayList<>();
        voices.add(new LocalVoice("原声", 0, -1));
        voices.add(new LocalVoice("大叔", 33685760, 0));
        voices.add(new LocalVoice("正太", 33686272, 0));
        voices.add(new LocalVoice("猪八戒", 33687040, 0));
        voices.add(new LocalVoice("空灵", 33621760, 0));
        voices.add(new LocalVoice("浩克", 33687296, 0));
        voices.add(new LocalVoice("萝莉", 33686528, 0));
        voices.add(new LocalVoice("电台KTV", 33620224, 1));
        voices.add(new LocalVoice("演唱会", 33620480, 1));
        voices.add(new LocalVoice("录音棚", 33620736, 1));
        selectedVoice = PreferenceStore.getInstance().get("LOCALVOICE", 0);
        // The stored index picks the highlighted entry, and 0, the first entry, is the default.
        // The effect itself is not re-applied here.
        voices.get(selectedVoice).setSelect(true);
        voiceAdapter.initData(voices);
    }

    @Override
    public void onVoiceClick(int position, LocalVoice voice) {
        // Type -1 always sends preset 0. Every other type sends the entry's own preset value.
        if (voice.getType() == -1) {
            MicStateHolder.rtcEngine.setAudioEffectPreset(0);
        } else if (voice.getType() == 0) {
            MicStateHolder.rtcEngine.setAudioEffectPreset(voice.getLocalVoice());

        } else {
            MicStateHolder.rtcEngine.setAudioEffectPreset(voice.getLocalVoice());

        }
        // The old flag is cleared by the remembered index rather than by scanning, so one voice
        // stays selected while selectedVoice is accurate. The adapter is then refilled.
        voices.get(selectedVoice).setSelect(false);
        voices.get(position).setSelect(true);
        voiceAdapter.initData(voices);
        selectedVoice = position;
        // Persisting the index lets initData restore the highlight the next time the console
        // opens.
        PreferenceStore.getInstance().put("LOCALVOICE", selectedVoice);
    }
}
