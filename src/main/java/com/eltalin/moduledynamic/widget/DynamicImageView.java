/*
 * Shows a post's images in one of three layouts chosen by count: one RoundImageView, a two-image
 * row, or a three-column RecyclerView grid. setList stores the list and calls loadData.
 * loadData sizes the chosen container and fills
 * imageActualLoadList with the URL the loader reports for each position. getLoadedImage can then
 * return the exact loaded URL for a tapped index. Taps reach OnItemClickListener with the image
 * position. setSingleType must come before setList to affect the single image.
 */
package com.eltalin.moduledynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class DynamicImageView extends LinearLayout implements View.OnClickListener {

    /**
     * Pixel size for the single-image layout. It is used only when both values are above 0.
     */
    private int singleWidth;
    private int singleHeight;

    public interface OnItemClickListener {
        /**
         * click listener.
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);
    }

    private List<String> imagesList;
    /**
     * Parallel to imagesList: entry i is the URL the loader returned for image i.
     */
    private List<String> imageActualLoadList = new ArrayList<>();
    private RecyclerView rvThird;
    private LinearLayout llDouble;
    private RoundImageView imgSingle;
    private RoundImageView doubleLeft;
    private RoundImageView doubleRight;
    /**
     * When set to -1, taps on the single and paired images are ignored. The grid's taps are
     * unaffected.
     */
    private int mode = 1;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One shared decoration for the three-column grid, with 6dp spacing. It is removed before
     * being added so repeated initView calls don't stack spacing.
     */
    private GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ScreenUtils.dp2px(6), false);
    private final Context mContext;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public DynamicImageView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_dynamic_image_view, this, true);
        imgSingle = root.findViewById(R.id.img_single);
        imgSingle.setOnClickListener(this);
        llDouble = root.findViewById(R.id.ll_double);
        doubleLeft = root.findViewById(R.id.img_double_left);
        doubleRight = root.findViewById(R.id.img_double_right);
        doubleLeft.setOnClickListener(this);
        doubleRight.setOnClickListener(this);
        rvThird = findViewById(R.id.rv_content);
        rvThird.setHasFixedSize(true);
        rvThird.setLayoutManager(new GridLayoutManager(mContext,3));
        rvThird.removeItemDecoration(decoration);
        rvThird.addItemDecoration(decoration);
        // In the constructors imagesList is still null, so this only hides all three layouts.
        loadData();
    }

    private void loadData() {
        imgSingle.setVisibility(GONE);
        llDouble.setVisibility(GONE);
        rvThird.setVisibility(GONE);
        // A null or empty list leaves everything hidden and returns after imageActualLoadList is
        // cleared.
        imageActualLoadList.clear();
        if (imagesList == null || imagesList.isEmpty()) return;
        if (imagesList.size() == 1) {
            imgSingle.setVisibility(VISIBLE);
            // Without both sizes, the XML size is kept. The loader width is at least 180dp: at
            // density 3 a singleWidth of 300px still requests 540px.
            if (singleWidth > 0 && singleHeight > 0) {
                LayoutParams layoutParams = (LayoutParams) imgSingle.getLayoutParams();
                layoutParams.width = singleWidth;
                layoutParams.height = singleHeight;
                imgSingle.setLayoutParams(layoutParams);
            }
            String url = ImageLoader.loadImage(mContext, imagesList.get(0),
                    imgSingle, Math.max(ScreenUtils.dp2px(180), singleWidth));
            imageActualLoadList.add(url);
        } else if (imagesList.size() == 2) {
            // At density 3 on a 1080px screen: width = 1080 - 72 = 1008, and each image = (1008 -
            // 18) / 2 = 495. The row is 495 tall, so both images are square.
            float width = ScreenUtils.getScreenWidth() - getContext().getResources().getDimension(R.dimen.dp_24);
            int individualWidth = (int) (width - (getContext().getResources().getDimension(R.dimen.dp_6))) / 2;
            ViewGroup.LayoutParams layoutParams = llDouble.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = individualWidth;
            llDouble.setLayoutParams(layoutParams);
            String urlLeft = ImageLoader.loadImage(mContext, imagesList.get(0),
                    doubleLeft, individualWidth);
            String urlRight = ImageLoader.loadImage(mContext, imagesList.get(1),
                    doubleRight, individualWidth);
            imageActualLoadList.add(urlLeft);
            imageActualLoadList.add(urlRight);
            llDouble.setVisibility(VISIBLE);
        } else if (imagesList.size() > 2) {
            ViewGroup.LayoutParams layoutParams = rvThird.getLayoutParams();
            int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24.0F);
            int individualWidth = (width - ScreenUtils.dp2px(12.0F)) / 3;
            layoutParams.width = width;
            // With 7 images at density 3 on a 1080px screen: cell = (1008 - 36) / 3 = 324, lines =
            // 2 and leftover 1, so there are 3 rows. Height = 3*324 + 2*18 = 1008.
            int lines = imagesList.size() / 3;
            int leftSize = imagesList.size() % 3 > 0 ? lines + 1 : lines;
            layoutParams.height = leftSize * individualWidth + lines * ScreenUtils.dp2px(6.0F);
            rvThird.setLayoutParams(layoutParams);
            rvThird.setVisibility(VISIBLE);
            DynamicImageView.DynamicThirdAdapter adapter = new DynamicImageView.DynamicThirdAdapter();
            for (int i = 0; i < imagesList.size(); i++) {
                String url = imagesList.get(i);
                // This only computes the thumbnail URL for later lookup. The adapter loads each
                // cell itself in convert.
                String imageActualLoad = ImageLoader.loadThumbnail(url, individualWidth);
                imageActualLoadList.add(imageActualLoad);
            }
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // The listener is called without a null check, so setOnItemClickListener must have
                // run before a cell is tapped.
                mOnItemClickListener.onItemClick(view, position);
            });
            adapter.setList(imagesList);
            rvThird.setAdapter(adapter);
        }
    }

     public String getLoadedImage(int position) {
        // Out-of-range positions, including any index when nothing is loaded, return "".
        if (position >= 0 && position < imageActualLoadList.size()) {
            return imageActualLoadList.get(position);
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        if (mode == -1) {
            return;
        }
        int id = v.getId();
        // The single image and the left one of a pair both report position 0.
        if (id == R.id.img_single || id == R.id.img_double_left) {
            mOnItemClickListener.onItemClick(v, 0);
        } else if (id == R.id.img_double_right) {
            mOnItemClickListener.onItemClick(v, 1);
        }
    }


    /**
     * Null is rejected. An empty list is accepted and shows nothing.
     */
    public void setList(List<String> imgList) throws IllegalArgumentException {
        if (imgList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = imgList;
        loadData();

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSingleType(int singleWidth, int singleHeight) {
        this.singleWidth = singleWidth;
        this.singleHeight = singleHeight;
    }

    static class DynamicThirdAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public DynamicThirdAdapter() {
            super(R.layout.item_dynamic_img_view_image);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            final RoundImageView img = helper.getView(R.id.riv_img);
            // Posting waits for layout, so getWidth() is the cell's real width. Setting height to
            // that width makes each cell square, and the same size is passed to the loader.
            img.post(() -> {
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                layoutParams.height = img.getWidth();
                img.setLayoutParams(layoutParams);
                ImageLoader.loadImage(getContext(), item, img,
                        layoutParams.height);
            });
        }
    }
}
