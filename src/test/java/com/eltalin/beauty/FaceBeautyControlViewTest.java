package com.eltalin.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import beauty.FaceBeautyDataFactory;
import com.eltalin.beauty.databinding.LayoutFaceBeautyControlBinding;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The face beauty panel: one tab of skin, face shape and filter at a time; the open tab folds on a second tap. */
@RunWith(RobolectricTestRunner.class)
public class FaceBeautyControlViewTest {

  @Test
  public void oneTabAtATime() {
    AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    FaceBeautyControlView panel = new FaceBeautyControlView(activity);
    panel.bindDataFactory(new FaceBeautyDataFactory()); // opens on 美肤
    LayoutFaceBeautyControlBinding b = panel.getBinding();
    b.beautyRadioSkinBeauty.performClick();
    b.beautyRadioFilter.performClick();
    assertFalse(b.beautyRadioSkinBeauty.isChecked());
    assertEquals(R.id.beauty_radio_filter, b.beautyRadioGroup.getCheckedCheckBoxId());
    b.beautyRadioFilter.performClick();
    assertEquals(View.NO_ID, b.beautyRadioGroup.getCheckedCheckBoxId());
  }
}
