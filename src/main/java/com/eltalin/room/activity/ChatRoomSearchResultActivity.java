/*
 * Shows search results for a keyword. The keyword arrives as the intent_content extra set by
 * start, is placed in the input box, and is sent to a SearchRoomListFragment hosted in
 * container_fragment. A keyboard action re-runs the search in the same fragment with the trimmed
 * new text. Cancel closes the screen, and the clear icon empties the box; that icon is visible
 * only while the box has text.
 */
package com.eltalin.room.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.room.R;
import com.eltalin.room.fragment.SearchRoomListFragment;

import helper.TextWatchHelper;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;

public class ChatRoomSearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private EditText inputEdit;
    private ImageView clearIcon;

    private String keyword;
    private SearchRoomListFragment listFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void installViews() {
        keyword = getIntent().getStringExtra("intent_content");
        inputEdit = findViewById(R.id.input_data_et);
        clearIcon = findViewById(R.id.delete_iv);
        // The watcher is attached before setText, so prefilling the keyword already makes the
        // clear icon visible.
        TextWatchHelper.watchText(inputEdit, this::updateClearVisibility);
        inputEdit.setText(keyword);
        // Puts the cursor after the prefilled keyword.
        inputEdit.setSelection(keyword.length());
        inputEdit.setOnEditorActionListener(this);

        listFragment = SearchRoomListFragment.newInstance();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // The fragment replaces whatever is in the container and is kept in listFragment so
        // initData can send it the keyword.
        t.replace(R.id.container_fragment, listFragment).commitAllowingStateLoss();

        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        clearIcon.setOnClickListener(this::onClearClick);
        initData();
    }

    private void updateClearVisibility(String t) {
        clearIcon.setVisibility(TextUtils.isEmpty(t) ? View.GONE : View.VISIBLE);
    }

    private void onCancelClick(View btn) {
        finish();
    }

    private void onClearClick(View btn) {
        inputEdit.setText("");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_GO) {
            keyword = inputEdit.getText().toString().trim();
            // The new trimmed text replaces keyword before searching, so an empty box leads
            // initData to show a toast and keep the old results.
            initData();
        }
        return true;
    }

    /**
     * An empty keyword shows a toast and leaves the results unchanged; otherwise it hides the
     * keyboard and asks the fragment to search.
     */
    public void initData() {
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showRes(R.string.input_toast_label);
            return;
        }

        KeyboardUtils.hideSoftInput(this);
        listFragment.setKeyword(keyword);
    }

    /**
     * Stores the text under intent_content, the same key installViews reads back.
     */
    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, ChatRoomSearchResultActivity.class);
        intent.putExtra("intent_content", content);
        activity.startActivity(intent);
    }
}
