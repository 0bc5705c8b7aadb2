// Stand-in for com.maning.imagebrowserlibrary.MNImageBrowserActivity (MNImageBrowser library, not served): a
// screen that shows an image full size and closes on a tap; N() gives the browser screen now shown, or null.
package com.maning.imagebrowserlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public class MNImageBrowserActivity extends FragmentActivity {

    private static MNImageBrowserActivity current;

    public static FragmentActivity N() {
        return current;
    }

    protected ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
