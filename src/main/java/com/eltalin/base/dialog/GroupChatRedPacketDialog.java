/*
 * Collects a U-coin total, a packet count and an optional greeting for a family group red packet,
 * then sends them through the message module. bindView reads the family id from the arguments. It
 * also wires two text watchers that keep the send button enabled only while both number fields
 * hold text. onClick then validates the parsed numbers, fills in a default greeting, and dismisses
 * the dialog only after the server call succeeds.
 */
package com.eltalin.base.dialog;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.base.dialog.TopBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;

import util.ToastUtils;

import helper.RedPacketRecordNavigator;

public class GroupChatRedPacketDialog extends TopBaseDialogFragment {

    private EditText ubiNumInput;

    private EditText redPacketCountInput;

    private EditText contentInput;

    private TextView sendButton;

    private String familyId;

    @Override
    public void bindView(View view) {
        // Without arguments familyId stays null; the toast is shown but the dialog still builds
        // its views, and a later send passes that null to sendFamilyRedBag.
        if (getArguments() != null) {
            familyId = getArguments().getString("familyId");
        } else {
            ToastUtils.show("获取群聊大厅消息失败，请重试!");
        }
        ubiNumInput = (EditText) view.findViewById(R.id.et_ubi_num);
        redPacketCountInput = (EditText) view.findViewById(R.id.et_red_packet_num);
        contentInput = (EditText) view.findViewById(R.id.et_content);
        sendButton = (TextView) view.findViewById(R.id.tv_send);
        TextView history = (TextView) view.findViewById(R.id.tv_history);

        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        history.setOnClickListener(this);
        // With number-only input a field holds either nothing or digits, so in onClick a parse
        // failure comes from empty text or from digits beyond the int range.
        ubiNumInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ubiNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks its own new text plus the other field, so typing in either
                // field re-evaluates the same rule that both must be non-empty; e.g. a total of
                // "100" with an empty count leaves send disabled.
                if (!(TextUtils.isEmpty(s.toString())) && !(TextUtils.isEmpty(redPacketCountInput.getText().toString().trim()))) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
        redPacketCountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        redPacketCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(ubiNumInput.getText().toString().trim()));
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_group_chat_red_packet;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_send) {
            String ubiStr = ubiNumInput.getText().toString().trim();
            // A failed parse leaves 0, which the checks below reject, so empty or overflowing text
            // ends up failing the minimum of 50.
            int ubiNum = 0;
            try {
                ubiNum = Integer.parseInt(ubiStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Worked case: "30" parses to 30 and stops here with a toast, while "50" passes on to
            // the count checks.
            if (ubiNum < 50) {
                ToastUtils.show("U币总数不能低于50");
                return;
            }
            String redPacketStr = redPacketCountInput.getText().toString().trim();
            int redPacketCount = 0;
            try {
                redPacketCount = Integer.parseInt(redPacketStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Zero, including an unparsable count, gets its own prompt before the range test; so
            // "0" asks for a count, while "2" or "51" fail the 3 to 50 range below.
            if (redPacketCount == 0) {
                ToastUtils.show("请输入红包数量");
                return;
            }
            if (redPacketCount < 3 || redPacketCount > 50) {
                ToastUtils.show("红包数量必须在3-50之间");
                return;
            }
            // Unlike the numbers, the greeting is not trimmed, so only truly empty text gets the
            // default blessing and whitespace-only text is sent as typed.
            String content = contentInput.getText().toString();
            if (TextUtils.isEmpty(content)) {
                content = "恭喜发财，大吉大利！";
            }
            // The dialog stays open until the request reports success; only onSuccess is
            // overridden here, so nothing in this class closes it on an error.
            BizLayer.getInstance().getMessageModule().sendFamilyRedBag(ubiNum, redPacketCount, familyId, content, new AresSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                    dismiss();
                }
            });
        } else if (v.getId() == R.id.tv_history) {
            RedPacketRecordNavigator.openHistory(1);
        }
        // Runs after close, history and a send that reached the request, but the validation
        // returns above skip it.
        super.onClick(v);
    }
}
