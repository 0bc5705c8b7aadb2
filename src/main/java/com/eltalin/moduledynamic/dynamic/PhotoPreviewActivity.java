/*
 * Previews a list of AlbumFile images passed in through the intent, with a page counter in the
 * title bar and a delete button. start launches it for a result, installViews reads the list and
 * the start index, and showPreview binds a PreviewAdapter to the ViewPager. Deleting removes the
 * current file and rebuilds the pager. Every finish writes the list, possibly shortened, to
 * CacheUtils under "cache_list" and sets RESULT_OK, so the edited selection comes back through
 * that cache rather than through a result intent.
 */
package com.eltalin.moduledynamic.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.dialog.DeletePhotoDialogFragment;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.gallery.PreviewAdapter;

import java.util.ArrayList;
import java.util.List;

import util.CacheUtils;

@Route(path = "/dinamic/PhotoPreviewActivity")
public class PhotoPreviewActivity extends BaseActivity {

    private ViewPager viewPager;

    private ArrayList<AlbumFile> selectedFiles;
    /**
     * Zero-based index of the page shown; the title displays it plus one.
     */
    private int currentIndex;

    /**
     * The extra keys used here must match the ones read in installViews.
     */
    public static void start(Activity context, ArrayList<AlbumFile> selectedList,
                             int selectIndex, int requestCode) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", selectedList);
        intent.putExtra("intent_index", selectIndex);
        context.startActivityForResult(intent, requestCode);
    }

    public void showPreview(List<AlbumFile> selectedFiles) {
        // A new adapter is built on each call, so after a deletion the pager shows the list as it
        // now stands. Images are drawn by the loader held in Album's global config.
        PreviewAdapter previewAdapter = new PreviewAdapter<AlbumFile>(mActivity, selectedFiles) {
            @Override
            protected void loadPreview(ImageView imageView, AlbumFile item, int position) {
                Album.getAlbumConfig().getAlbumLoader().load(imageView, item);
            }
        };
        viewPager.setAdapter(previewAdapter);
        // Opens the pager on the page held in currentIndex.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void finish() {
        // Runs on every exit, including the early one in installViews when no list was passed.
        CacheUtils.put("cache_list", selectedFiles);
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public void installViews() {
        selectedFiles = getIntent().getParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST");
        currentIndex = getIntent().getIntExtra("intent_index", 0);
        // With no list there is nothing to preview, so the screen closes at once.
        if (selectedFiles == null) {
            finish();
            return;
        }
        mTitleBar.setTitle(((currentIndex + 1) + "/" + selectedFiles.size()));
        mTitleBar.setRightDrawable(R.mipmap.icon_delete_btn);
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletePhotoDialogFragment deletePhotoDialogFragment = (DeletePhotoDialogFragment) BaseDialogFragment
                        .showDialog(mActivity, DeletePhotoDialogFragment.class);
                deletePhotoDialogFragment.setListener(new DeletePhotoDialogFragment.DeleteListener() {
                    @Override
                    public void onDelete() {
                        // Removes the file on the shown page and rebuilds the pager before
                        // currentIndex is updated below.
                        selectedFiles.remove(currentIndex);
                        showPreview(selectedFiles);
                        // Removing the last file closes the screen, and finish then caches the
                        // empty list.
                        if (selectedFiles.size() == 0) {
                            PhotoPreviewActivity.this.finish();
                            return;
                        }
                        // After a deletion the counter moves to the first page when the first file
                        // was removed or only one file remains, and to the last page otherwise.
                        // For example, removing index 2 of four files leaves three and sets
                        // currentIndex to 2, which shows "3/3".
                        if (currentIndex == 0 || selectedFiles.size() == 1) {
                            currentIndex = 0;
                        } else {
                            currentIndex = selectedFiles.size() - 1;
                        }
                        viewPager.setCurrentItem(currentIndex);
                        mTitleBar.setTitleContent((currentIndex + 1) + "/" + selectedFiles.size());
                    }
                });
            }
        });
        // Looked up before showPreview, which sets the adapter on it.
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Updates the counter, e.g. position 2 of five files reads "3/5".
                mTitleBar.setTitleContent((currentIndex + 1) + "/" + PhotoPreviewActivity.this.selectedFiles.size());
            }
        });
        showPreview(selectedFiles);
    }
}
