// Stand-in for SVGAPlayer's SVGACallback (not served) under the names the callers use: sb.c_2 with
// a(frame, percentage) = onStep, b() = onRepeat, c() = onFinished.
package sb;

import com.opensource.svgaplayer.SVGACallback;

public interface c_2 extends SVGACallback {
    void a(int frame, double percentage);

    void b();

    void c();

    @Override
    default void onStep(int frame, double percentage) {
        a(frame, percentage);
    }

    @Override
    default void onRepeat() {
        b();
    }

    @Override
    default void onFinished() {
        c();
    }
}
