/*
 * Binds each dress-up item to a row in one of three display modes, chosen per item in convert: a
 * colored text sample when the type name is the font-color label, an animated SVGA view when the
 * url ends in .svga, and a plain image otherwise. Every branch sets the visibility of all three
 * views, so a recycled row never shows a view left over from its previous item. The SVGA path
 * decodes asynchronously through loadSvg, which only touches the view once parsing completes.
 */
package com.eltalin.base.dialog.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.user.DressUpResponse;
import com.eltalin.imageloader.ImageLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class AttireAdapter extends BaseQuickAdapter<DressUpResponse.DressUp, BaseViewHolder> {

    public AttireAdapter() {
        super(R.layout.item_attire);
    }

    @Override
    protected void convert(BaseViewHolder holder, DressUpResponse.DressUp bean) {
        holder.getView(R.id.svg_attire).setTag(R.id.svg_attire, null);

        // The type name is compared to the literal font-color label, and the same literal is
        // written as the sample text below.
        if (TextUtils.equals("字体颜色", bean.getTypeName())) {
            holder.setGone(R.id.tv_text_color, false);
            holder.setGone(R.id.iv_attire, true);
            holder.setGone(R.id.svg_attire, true);

            TextView tvTextColor = holder.getView(R.id.tv_text_color);
            tvTextColor.setText("字体颜色");
            // The url holds the color value for this attire type
            try {
                // Color.parseColor throws on strings it cannot read. The exception is swallowed so
                // the row still binds, and the label keeps its current color.
                tvTextColor.setTextColor(Color.parseColor(bean.getUrl()));
            } catch (Exception ignored) {

        }

        } else {

            holder.setGone(R.id.tv_text_color, true);
            // Only a non-null url ending in ".svga" takes the animation path; a null url goes to
            // the image loader.
            if (bean.getUrl() != null && bean.getUrl().endsWith(".svga")) {
                SVGAImageView svgaImageView = holder.getView(R.id.svg_attire);
                loadSvg(svgaImageView, bean.getUrl());
                holder.setGone(R.id.iv_attire, true);
                holder.setGone(R.id.svg_attire, false);
            } else {
                ImageLoader.loadImage(getContext(), bean.getUrl(), holder.getView(R.id.iv_attire));
                holder.setGone(R.id.svg_attire, true);
                holder.setGone(R.id.iv_attire, false);
            }

        }

        holder.setText(R.id.tv_attire_type, bean.getTypeName());
        holder.setText(R.id.tv_attire_name, bean.getName());
    }

    /**
     * Creates a fresh parser on every bind and decodes from the network. The drawable is set,
     * played and made visible only inside onComplete. A url string that is not a valid URL raises
     * MalformedURLException before any decode starts, and it is only logged.
     */
    private void loadSvg(SVGAImageView svgaImage, String url) {
        SVGAParser svgaParser = new SVGAParser(svgaImage.getContext());
        svgaImage.setTag(R.id.svg_attire, url);
        try {
            svgaParser.decodeFromURL(
                    new URL(url),
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity item) {
                            if (!url.equals(svgaImage.getTag(R.id.svg_attire))) {
                                return;
                            }
                            SVGADrawable drawable = new SVGADrawable(item);

                            svgaImage.setImageDrawable(drawable);
                            svgaImage.startAnimation();
                            svgaImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    },
                    new SVGAParser.PlayCallback() {
                        @Override
                        public void onPlay(@NonNull List<? extends File> list) {

                        }
                    }
            );
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

}
