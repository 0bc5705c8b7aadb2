/*
 * The advert banner of the call screen: the banners it holds (setData), their count, and a close
 * button whose tap hides it and tells the listener.
 * The adverts' pictures show in turn (a ViewPager); a tap opens the advert's link or page.
 */
package com.eltalin.base.widget.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.network.entity.main.AdvBannerList;
import com.eltalin.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import navigation.WebNavigator;

public class AdvBannerView extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final List<AdvBannerList> data = new ArrayList<>();
    private OnCloseListener listener;
    private ViewPager pager;

    public AdvBannerView(Context context) {
        super(context);
        initPager(context);
    }

    public AdvBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager(context);
    }

    public void setData(List<AdvBannerList> banners) {
        data.clear();
        if (banners != null) {
            data.addAll(banners);
        }
        pager.getAdapter().notifyDataSetChanged();
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
    }

    public int getDataSize() {
        return data.size();
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /** The close button's tap. */
    public void close() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    // the adverts' pictures in turn; a tap opens the advert's link
    private void initPager(Context context) {
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AdvBannerList item = data.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.load(container.getContext(), item.getPic(), image);
                image.setOnClickListener(v -> WebNavigator.openUrl(item.getLink()));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
