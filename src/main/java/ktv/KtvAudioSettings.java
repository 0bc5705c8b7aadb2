/*
 * The singer's KTV settings while the app runs: the song's track (1 the accompaniment, 0 the original singing), its
 * pitch, the voice and accompaniment volumes (0-100) and ear monitoring. KtvSettingDialog shows and changes them.
 */
package ktv;

public class KtvAudioSettings {
    private static final KtvAudioSettings instance = new KtvAudioSettings();
    private int audioTrack = 1;
    private int pitch;
    private int recordingVolume = 100;
    private int mixingVolume = 100;
    private boolean inEarMonitoring;

    public static KtvAudioSettings getInstance() {
        return instance;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public int getRecordingVolume() {
        return recordingVolume;
    }

    public void setRecordingVolume(int recordingVolume) {
        this.recordingVolume = recordingVolume;
    }

    public int getMixingVolume() {
        return mixingVolume;
    }

    public void setMixingVolume(int mixingVolume) {
        this.mixingVolume = mixingVolume;
    }

    public boolean isInEarMonitoring() {
        return inEarMonitoring;
    }

    public void setInEarMonitoring(boolean inEarMonitoring) {
        this.inEarMonitoring = inEarMonitoring;
    }
}
