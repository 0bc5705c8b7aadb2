package host;

import android.media.MediaRecorder;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's microphone (registered in robolectric.properties for the tests and the start). Robolectric's MediaRecorder
 * writes nothing, so a stopped recording left no file to play or upload; here, as on a phone, the recording's output file
 * holds what the microphone heard (silence) once the recording stops.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
  @Implementation
  @Override
  protected void stop() {
    super.stop();
    if (getOutputPath() == null) {
      return;
    }
    try {
      Files.write(Paths.get(getOutputPath()), new byte[1024]);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
