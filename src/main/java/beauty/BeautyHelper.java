/*
 * Records a beauty video for the web page that asks for one (the page's recordBeautyVideo): the
 * video verification screen records it and hands its address back to the page.
 */
package beauty;

import com.alibaba.android.arouter.launcher.ARouter;

public class BeautyHelper {
    public static void startRecording() {
        ARouter.getInstance().build("/room/VideoVerifyActivity").navigation();
    }
}
