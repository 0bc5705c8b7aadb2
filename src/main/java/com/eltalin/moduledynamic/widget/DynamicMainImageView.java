/*
 * Builds an image grid from nested LinearLayouts. One image gets a single view capped at 172.5dp;
 * more images are laid out in rows of three, or two when there are exactly four. Cell sizes come
 * from the static MAX_WIDTH shared by all instances. Until that width is known, initView adds a
 * placeholder so onMeasure can capture it from an EXACTLY spec and call setList again to size and
 * build. setMine must be called before setList because it changes the cell size.
 */
package com.eltalin.moduledynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import java.util.List;

import util.LogUtils;
import util.ScreenUtils;

public class DynamicMainImageView extends LinearLayout {

    private List<String> imagesList;
    private int pxMoreWandH = 0; // 多张图的宽高

    /**
     * Static, so the first width measured by any instance is reused by all of them and never
     * measured again.
     */
    public static int MAX_WIDTH; // 最大宽度

    private int pxImagePadding = ScreenUtils.dp2px(5); //图片间的间距

    /**
     * morePara adds a left margin to separate cells. moreParaColumnFirst has none, so the first
     * column lines up with the edge.
     */
    private LayoutParams morePara, rowPara, onePicPara, moreParaColumnFirst;
    /** 最大的宽高*/
    private int pxOneMaxWandH;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Reset on each build: 2 when there are four images, otherwise 3.
     */
    private int MAX_PER_ROW_COUNT = 3; // 每行显示最大数

    private boolean isMine = false;

    public interface OnItemClickListener {
        /**
         * click listener.
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private Context mContext;

    public DynamicMainImageView(Context context) {
        super(context);
        mContext = context;
    }

    public DynamicMainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private ImageView createImageView(int position, boolean isMorePic) {
        String url = "";
        // Null or empty entries fall back to the "" URL.
        if (!TextUtils.isEmpty(imagesList.get(position)))
            url = imagesList.get(position);

        RoundImageView imageView = new RoundImageView(getContext());
        imageView.setCornerRadius(10);
        int widthHeightSize;
        if (isMorePic) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A position divisible by the per-row count starts a row. For example, with 3 per row,
            // positions 0 and 3 get no left margin.
            imageView.setLayoutParams(position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara);
            widthHeightSize = pxMoreWandH;
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxHeight(pxOneMaxWandH);
            imageView.setMaxWidth(pxOneMaxWandH);
            imageView.setLayoutParams(onePicPara);
            widthHeightSize = pxOneMaxWandH;
        }
        imageView.setTag(imageView.getId(), url);
        // The id comes from the URL's hash, so images with the same URL share an id.
        imageView.setId(url.hashCode());
        imageView.setOnClickListener(new ImageOnClickListener(position));

        // A size of 0 means setList ran before MAX_WIDTH was known; 400 is then used as the load
        // size.
        if (widthHeightSize <= 0) {
            widthHeightSize = 400;
        }
        ImageLoader.loadImage(mContext, url, imageView,
                widthHeightSize);
        return imageView;
    }

    private class ImageOnClickListener implements OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    private void initImageLayoutParams() {
        // The single image is at most pxOneMaxWandH wide. createImageView also caps its height and
        // width at that value with adjustViewBounds.
        onePicPara = new LayoutParams(pxOneMaxWandH, LayoutParams.MATCH_PARENT);

        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);

        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        setOrientation(VERTICAL);
        removeAllViews();

        // The placeholder child makes the layout measure itself, and onMeasure then records the
        // width.
        if (MAX_WIDTH == 0) { // 为了触发onMeasure()来测量MAX_WIDTH
            addView(new View(getContext()));
            return;
        }

        if (imagesList == null || imagesList.size() == 0) {
            return;
        }

        if (imagesList.size() == 1) {
            addView(createImageView(0, false));
        } else {
            int allCount = imagesList.size();
            if (allCount == 4) {
                MAX_PER_ROW_COUNT = 2;
            } else {
                MAX_PER_ROW_COUNT = 3;
            }
            // For 5 images: 3 per row, rowCount = 1 + 1 = 2, and the last row has 5 % 3 = 2
            // columns. For 4 images: 2 per row and 2 full rows.
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0); // 行数
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                if (rowCursor != 0) {
                    // Top padding on every row after the first gives the same gap vertically as
                    // the cells' left margin.
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }

                int columnCount = MAX_PER_ROW_COUNT; // 每行的列数。如果不是最后一行，每行都满列。
                if (rowCursor == (rowCount - 1)) {
                    int remainder = allCount % MAX_PER_ROW_COUNT; // 最后一行的列数。
                    columnCount = remainder == 0 ? MAX_PER_ROW_COUNT : remainder;
                }

                addView(rowLayout);

                // Position = column + row * perRow. For example, row 1 column 1 with 3 per row is
                // image 4, which is what the click listener reports.
                int rowOffset = rowCursor * MAX_PER_ROW_COUNT; // 行偏移
                for (int columnCusor = 0; columnCusor < columnCount; columnCusor++) {
                    int position = columnCusor + rowOffset;// 点击位置
                    rowLayout.addView(createImageView(position, true));
                }

            }
        }
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // Under AT_MOST and UNSPECIFIED the result stays 0, so MAX_WIDTH is captured only
                // from an EXACTLY spec.
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // On the first positive width, the stored list is rebuilt during measure. Later measures
        // skip this because MAX_WIDTH is no longer 0.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                LogUtils.d("获取的宽度：" + width);
                if (imagesList != null && imagesList.size() > 0) {
                    setList(imagesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(List<String> imgList) throws IllegalArgumentException {
        if (imgList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = imgList;
        if (MAX_WIDTH > 0) {
            if (isMine) {
                // For MAX_WIDTH 1080 at density 3, the padding is 15px. With isMine set, the cell
                // is (1080 - 30 - 120) / 3 = 310; otherwise it is (1080 - 30 - 30) / 3 = 340.
                pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2 - ScreenUtils.dp2px(40)) / 3;
            } else {
                pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2 - ScreenUtils.dp2px(10)) / 3;
            }
            LogUtils.d("MAX_WIDTH宽度：" + MAX_WIDTH);
            LogUtils.d("图片的宽度：" + pxMoreWandH);
            pxOneMaxWandH = ScreenUtils.dp2px(172.5f);
            initImageLayoutParams();
        }
        // It runs even when MAX_WIDTH is 0. In that case it only adds the measuring placeholder.
        initView();
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }
}
