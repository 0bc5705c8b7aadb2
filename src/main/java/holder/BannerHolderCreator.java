/*
 * A page of a post's picture banner: the picture at its URL, filling the page.
 */
package holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltalin.imageloader.ImageLoader;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class BannerHolderCreator implements MZViewHolder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, String url) {
        ImageLoader.loadImage(context, url, imageView);
    }
}
