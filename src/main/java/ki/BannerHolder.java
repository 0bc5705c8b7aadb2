/*
 * A page of the profile page's photo banner: the album photo, filling the page.
 */
package ki;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.imageloader.ImageLoader;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class BannerHolder implements MZViewHolder<PersonalDetailAlbum> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, PersonalDetailAlbum data) {
        ImageLoader.load(context, data.getPicUrl(), imageView);
    }
}
