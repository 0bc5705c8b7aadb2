/*
 * The reward video a web page asks for. No ad network is linked into the app, so there is no video
 * to show: the user is told so.
 */
package ad;

import util.ToastUtils;

public class RewardVideoAd {
    private static final RewardVideoAd instance = new RewardVideoAd();

    public static RewardVideoAd getInstance() {
        return instance;
    }

    public void showAd() {
        ToastUtils.show("暂无可观看的视频");
    }
}
