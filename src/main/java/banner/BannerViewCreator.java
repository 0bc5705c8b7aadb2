/*
 * A banner page: the banner's picture, its corners rounded by the given radius in dp (none by default).
 */
package banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltalin.base.network.entity.chatroom.BannerData;
import com.eltalin.imageloader.ImageLoader;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import util.ScreenUtils;

public class BannerViewCreator implements MZViewHolder<BannerData> {
    private final float radius;
    private ImageView imageView;

    public BannerViewCreator() {
        this(0f);
    }

    public BannerViewCreator(float radius) {
        this.radius = radius;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, BannerData data) {
        if (radius > 0) {
            ImageLoader.loadRoundedImage(context, data.getPic(), imageView, ScreenUtils.dpToPx(radius));
        } else {
            ImageLoader.loadIcon(context, data.getPic(), imageView);
        }
    }
}
