// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, not served) under the names the callers
// use: h.a_2.a(activity) = NewbieGuide.with(activity), giving the guide's builder.
package h;

import android.app.Activity;

public class a_2 {
    public static com.app.hubert.guide.core.a_2 a(Activity activity) {
        return new com.app.hubert.guide.core.a_2(activity);
    }
}
