/*
 * The full-screen picture preview of a post's pictures: a pager of the pictures over black, opened at the tapped
 * one, and (with a post) a bar with the author, follow, chat, like and detail buttons whose taps go to the
 * caller's listener. showPrompt makes the like button pulse once, as a hint to like.
 */
package preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.dynamic.DynamicDetailBean;
import com.eltalin.imageloader.ImageLoader;

import java.util.List;

import util.DensityUtils;

public class PhotoPreviewHelper {
    public interface ActionListener {
        void onDetailClick(DynamicDetailBean bean);

        void onChatClick(ImageView view);

        void onFollowClick(DynamicDetailBean bean, ImageView view);

        void onLikeClick(TextView view);
    }

    public interface PreviewListener {
        default void onPhotoClick(int position) {
        }

        default void onPhotoChange(int position) {
            onScrollClick(position);
        }

        /** The chat's name for a page scrolled to. */
        default void onScrollClick(int position) {
        }

        void onSmallPhotoClick(int position);
    }

    private static PhotoPreviewHelper instance;
    private Dialog dialog;

    public static synchronized PhotoPreviewHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoPreviewHelper();
        }
        return instance;
    }

    public void show(View from, List<BannerItem> items, int position) {
        show(from, items, position, null, false, null, false, null);
    }

    /** hideBar: no action bar even with a post. */
    public void show(View from, List<BannerItem> items, int position, DynamicDetailBean bean, boolean showPrompt,
                     ActionListener actionListener, boolean hideBar, PreviewListener previewListener) {
        Context context = from.getContext();
        dismiss();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView image = new ImageView(context);
                ImageLoader.loadImage(context, items.get(index).getImageUrl(), image);
                image.setOnClickListener(v -> {
                    if (previewListener != null) {
                        previewListener.onPhotoClick(index);
                    }
                    dismiss();
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                if (previewListener != null) {
                    previewListener.onPhotoChange(index);
                }
            }
        });
        pager.setCurrentItem(position);
        root.addView(pager);
        if (bean != null && actionListener != null && !hideBar) {
            root.addView(actionBar(context, bean, showPrompt, actionListener),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private View actionBar(Context context, DynamicDetailBean bean, boolean showPrompt, ActionListener listener) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int tap = DensityUtils.dp2px(context, 44);
        bar.setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 24));
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setText(bean.getNickName());
        name.setOnClickListener(v -> listener.onDetailClick(bean));
        bar.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView follow = new ImageView(context);
        follow.setImageResource(bean.isFollow() ? R.mipmap.icon_photo_detail_followed : R.mipmap.icon_photo_detail_follow);
        follow.setOnClickListener(v -> listener.onFollowClick(bean, follow));
        bar.addView(follow);
        ImageView chat = new ImageView(context);
        chat.setImageResource(R.mipmap.icon_index_chat_meet);
        int inset = DensityUtils.dp2px(context, 10);
        chat.setPadding(inset, inset, inset, inset);
        chat.setOnClickListener(v -> listener.onChatClick(chat));
        bar.addView(chat, new LinearLayout.LayoutParams(tap, tap));
        TextView like = new TextView(context);
        like.setTextColor(Color.WHITE);
        like.setGravity(Gravity.CENTER_VERTICAL);
        like.setMinHeight(tap);
        like.setPadding(DensityUtils.dp2px(context, 8), 0, 0, 0);
        like.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.isLike() ? R.mipmap.icon_dynamic_zan_like : R.mipmap.icon_photo_detail_zan, 0, 0, 0);
        like.setText(bean.getLikeCount() > 99 ? "99+" : String.valueOf(bean.getLikeCount()));
        like.setOnClickListener(v -> listener.onLikeClick(like));
        if (showPrompt) {
            like.animate().scaleX(1.3f).scaleY(1.3f).withEndAction(() -> like.animate().scaleX(1f).scaleY(1f));
        }
        bar.addView(like);
        return bar;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    // the chat's album previews (with a listener of page scrolls and taps)
    public static PhotoPreviewHelper with(Context context) {
        return getInstance(context);
    }

    public void show(View from, List<BannerItem> items, int position, PreviewListener previewListener) {
        show(from, items, position, null, false, null, false, previewListener);
    }
}
