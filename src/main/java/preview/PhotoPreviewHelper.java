/*
 * Shows pictures of a list full screen: the picture at the index opens in the big picture page
 * (LookBigPicActivity).
 */
package preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltalin.base.activity.LookBigPicActivity;

import java.util.List;

import banner.BannerItem;

public class PhotoPreviewHelper {
    private final Context context;

    private PhotoPreviewHelper(Context context) {
        this.context = context;
    }

    public static PhotoPreviewHelper with(Context context) {
        return new PhotoPreviewHelper(context);
    }

    /** The view is where the picture was tapped. */
    public void show(View view, List<BannerItem> items, int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return;
        }
        Intent intent = new Intent(context, LookBigPicActivity.class).putExtra("path", items.get(index).getUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
