/*
 * Lets the user edit a title that starts from the "title" argument, with a live character count
 * out of 10. The trimmed text goes back through TitleSubmitListener. bindView fills the field,
 * attaches the counter, opens the keyboard after a short delay and wires the buttons. onDismiss
 * hides the keyboard before the base dismissal runs.
 */
package com.eltalin.base.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.R;

import util.KeyboardUtils;
import util.ToastUtils;

public class EditTitleDialog extends CenterBaseDialogFragment {

    private EditText titleEdit;
    private TextView countView;
    private TitleSubmitListener submitCallback;
    private String titleText;

    public void setSubmitCallback(TitleSubmitListener submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void bindView(View view) {
        titleText = getArguments().getString("title");
        titleEdit = (EditText) view.findViewById(R.id.et_title);
        countView = (TextView) view.findViewById(R.id.tv_num);
        Button cancelView = (Button) view.findViewById(R.id.btn_cancel);
        Button submitView = (Button) view.findViewById(R.id.btn_submit);


        if (!TextUtils.isEmpty(titleText)){
            titleEdit.setText(titleText);
            // The counter shows the raw length over a fixed 10, so "abc" shows "3/10". The text
            // watcher below keeps it up to date as the user types.
            countView.setText(titleText.length() + "/10");
        }
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(s.length() + "/10");
            }
        });

        // Runs 300 ms later on mHandler, opening the keyboard on the field and putting the caret
        // at the trimmed text's length. For example, " ab" puts the caret at 2.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(titleEdit, 0);
                titleEdit.setSelection(titleEdit.getText().toString().trim().length());
            }
        }, 300);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submitted text is trimmed. Blank or whitespace-only input shows a toast and
                // keeps the dialog open without calling the listener.
                titleText = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(titleText)){
                    ToastUtils.show("请输入标题");
                    return;
                }
                if (submitCallback != null){
                    submitCallback.onSubmit(titleText);
                }
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_title;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Hides the keyboard for the edit field before the base class handles the dismissal.
        KeyboardUtils.hideSoftInput(titleEdit);
        super.onDismiss(dialog);
    }

    public interface TitleSubmitListener{
        void onSubmit(String text);
    }
}
