// Stand-in for com.maning.imagebrowserlibrary.LargeImageBrowserActivity (MNImageBrowser library, not served):
// the browser screen opened with an "imageDetail" extra (the image and where its thumbnail stood); shows the
// image full size and closes on a tap.
package com.maning.imagebrowserlibrary;

public class LargeImageBrowserActivity extends MNImageBrowserActivity {
}
