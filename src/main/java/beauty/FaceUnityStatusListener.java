/*
 * What the FaceUnity renderer reports while it filters frames: a tracker's status (face, body)
 * and the frame rate.
 */
package beauty;

import com.faceunity.core.enumeration.FUAIProcessorEnum;

public interface FaceUnityStatusListener {
    void onTrackStatusChanged(FUAIProcessorEnum type, int status);

    void onFpsChanged(double fps, double callTime);
}
