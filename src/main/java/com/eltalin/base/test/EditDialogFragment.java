/*
 * A centred dialog that asks for a code and passes it, trimmed, to a listener. An empty entry
 * shows a prompt and keeps the dialog open. Otherwise the listener, if one is set, gets the code
 * and the dialog closes. The listener is read at click time, so it may be set after the dialog is
 * shown.
 */
package com.eltalin.base.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltalin.base.R;
import com.eltalin.base.dialog.CenterBaseDialogFragment;

import util.ToastUtils;

public class EditDialogFragment extends CenterBaseDialogFragment {
  private EditText inputEdit;
  private OnInviteCodeListener listener;

  public void setListener(OnInviteCodeListener listener) {
    this.listener = listener;
  }

  @Override
  public void bindView(View v) {
    inputEdit = v.findViewById(R.id.content_et);
    v.findViewById(R.id.submit_tv)
        .setOnClickListener(view -> {
          String charSequence = inputEdit.getText().toString().trim();
          if (TextUtils.isEmpty(charSequence)) {
            ToastUtils.show("请输入邀请码");
            return;
          }
          if (listener != null) {
            listener.onInviteCode(charSequence);
          }
          dismiss();
        });
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_edit_content;
  }

  public interface OnInviteCodeListener {
    void onInviteCode(String inviteCode);
  }
}
