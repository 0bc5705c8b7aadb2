/*
 * Collects a four-character verification code through an EditText with a hidden cursor and mirrors
 * it into four TextView cells. The text watcher moves each typed character from the EditText into
 * codeBuffer and empties the EditText again, so codeBuffer, codeContent and inputIndex hold the
 * entered code; the cells show each character, or a dot when hideContent is set. A key listener
 * catches the delete key and routes it to deleteLast. The InputCompleteListener is told when the
 * code is full and when a character is deleted. The cell after the last filled one gets the blue
 * background to mark the next position.
 */
package com.eltalin.commonwidget.codeview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.commonwidget.R;

public class SecurityCodeView extends RelativeLayout {
    private EditText inputEdit;
    /**
     * Cell i shows character i of codeBuffer.
     */
    private TextView[] codeViews;
    private StringBuffer codeBuffer;
    private InputCompleteListener completeListener;
    /**
     * Set to the buffer length after each append or delete. It starts at 4 while the buffer is
     * empty, and deleteLast resets it to 4 when it reaches 0.
     */
    private int inputIndex;
    private String codeContent;
    private boolean hideContent;

    public SecurityCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        codeBuffer = new StringBuffer();
        inputIndex = 4;
        codeContent = "";
        codeViews = new TextView[4];
        View.inflate(context, R.layout.view_security_code, this);
        inputEdit = (EditText) findViewById(R.id.et);
        codeViews[0] = (TextView) findViewById(R.id.item_code_iv1);
        codeViews[1] = (TextView) findViewById(R.id.item_code_iv2);
        codeViews[2] = (TextView) findViewById(R.id.item_code_iv3);
        codeViews[3] = (TextView) findViewById(R.id.item_code_iv4);
        inputEdit.setCursorVisible(false);
        // The first cell starts highlighted as the next position to fill.
        codeViews[0].setBackgroundResource(R.drawable.bg_user_verify_code_blue);

        setupListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returning null means this container opens no input connection of its own, so keyboard
        // text reaches inputEdit.
        return null;
    }

    /**
     * 添加文本变化监听器
     */
    private void setupListeners() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //粘贴
                String content = inputEdit.getText().toString().trim();
                // Pasted text longer than 4 is cut to 4. setText runs this watcher again with the
                // shorter text, and return ends the current pass.
                if (content.length() > 4) {
                    inputEdit.setText(content.substring(0, 4));
                    return;
                }
                // 当删除为0才会被添加，每点击键盘输入一次，这里触发一次
                if (!"".equals(s.toString())) {
                    // When the buffer already holds 4 characters, further input is discarded.
                    if (codeBuffer.length() > 3) {
                        //点击的不是删除键，但是codeBuffer的长度已经等于4----用户一直点击输入键，输入多余4个数字
                        inputEdit.setText("");
                        return;
                    }
                    // The editable content is appended up to the free space, so pasted text fills
                    // the buffer at once; e.g. buffer "12" plus typed "3" gives "123", inputIndex 3
                    // and codeContent "123".
                    codeBuffer.append(s, 0, Math.min(s.length(), 4 - codeBuffer.length()));
                    inputEdit.setText("");

                    inputIndex = codeBuffer.length();
                    codeContent = codeBuffer.toString();
                    // Fires each time an append brings the buffer to exactly 4.
                    if (codeBuffer.length() == 4 && completeListener != null) {
                        //触发输入完成回调--codeBuffer统计的长度为4---则说明已经输完
                        completeListener.onInputComplete();
                    }

                    // All cells are reset to grey, then the filled ones are redrawn from
                    // codeContent.
                    for (int i = 0; i < codeViews.length; i++) {
                        codeViews[i].setBackgroundResource(R.drawable.bg_user_verify_code_grey);
                    }
                    for (int i = 0; i < codeBuffer.length(); i++) {
                        try {
                            if (hideContent) {
                                codeViews[i].setText("⬤");
                            } else {
                                codeViews[i].setText(String.valueOf(codeContent.charAt(i)));
                            }

                        } catch (Exception e) {
                            //点击不科学，上面元素必须连续,所以直接不管就行了
                        }
                    }
                    // Highlights the next empty cell; e.g. at length 3, codeViews[3] turns blue,
                    // and at length 4 no cell is highlighted.
                    if (codeBuffer.length() < codeViews.length) {
                        codeViews[codeBuffer.length()].setBackgroundResource(R.drawable.bg_user_verify_code_blue);
                    }
                }
            }
        });

        inputEdit.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so each press deletes one character; returning true
                // consumes the event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLast();
                    return true;
                } else {
                    return false;
                }
            }

        });

    }

    /**
     * 获取当前显示的文本内容
     *
     * @return
     */
    public String getEditContent() {
        return codeContent;
    }

    public EditText getEditText() {
        return inputEdit;
    }

    /**
     * 清空当前内容
     */
    public void clearCode() {
        StringBuffer sb = codeBuffer;
        // Empties the buffer and every cell; inputIndex is left as it is, no cell is
        // re-highlighted and the listener is not notified.
        sb.delete(0, sb.length()); // 全部清除StringBuffer中的数据
        codeContent = codeBuffer.toString();
        for (int i = 0; i < codeViews.length; i++) {
            codeViews[i].setText("");
            codeViews[i].setBackgroundResource(R.drawable.bg_user_verify_code_grey);
        }
    }

    /**
     * 删除最后一位输入
     */
    public boolean deleteLast() {
        try {
            // At 0, the index is reset to 4 and true is returned without touching the buffer.
            if (inputIndex == 0) {
                inputIndex = 4;
                return true;
            }
            if (codeBuffer.length() > 0) {
                StringBuffer sb = codeBuffer;
                // Removes the character before inputIndex; e.g. "123" with inputIndex 3 gives
                // delete(2,3), so "12" remains and cell 2 is cleared and highlighted blue.
                sb.delete(inputIndex - 1, inputIndex);
                inputIndex = inputIndex - 1;
                codeContent = codeBuffer.toString();
                codeViews[codeBuffer.length()].setText("");
                codeViews[codeBuffer.length()].setBackgroundResource(R.drawable.bg_user_verify_code_blue);
                if (codeBuffer.length() + 1 < codeViews.length)
                    codeViews[codeBuffer.length() + 1].setBackgroundResource(R.drawable.bg_user_verify_code_grey);
                if (completeListener != null)
                    completeListener.onCodeChanged(true);
            }
            // False is returned after a normal delete or when the buffer is empty; true is
            // returned only by the reset and exception paths.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void setCopyInfo(String copyString) {
        if (copyString == null || "".equals(copyString)) {
            return;
        }
        // setText runs the watcher, which cuts longer text to 4, appends what fits to codeBuffer when
        // the buffer holds 3 or fewer characters, and clears the EditText. codeContent is then set
        // from codeBuffer and its cells are redrawn below.
        inputEdit.setText(copyString);
        codeContent = codeBuffer.toString();
        for (int i = 0; i < codeContent.length(); i++) {
            try {
                if (hideContent) {
                    codeViews[i].setText("⬤");
                } else {
                    codeViews[i].setText(String.valueOf(codeContent.charAt(i)));
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * 输入完成回调接口
     */
    public interface InputCompleteListener {
        /**
         * deleteLast calls this with true after it removes a character.
         */
        void onCodeChanged(boolean isDelete);

        void onInputComplete();
    }

    public void setInputCompleteListener(InputCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setIsHideContent(boolean hide) {
        // Only affects cells drawn after this call, so set it before input starts.
        hideContent = hide;
    }
}
