/*
 * Shows a bottom dialog for replying to a Sayu greeting, and sends the typed greeting as a text
 * message. bindView reads the reply entity from CacheUtils and fills the avatar, nickname, age,
 * bio and voice clip. It also fills a horizontal list of quick greeting words, and tapping one
 * copies it into the input. Submit hands the text to IMessageService, found through ARouter, and
 * closes the dialog only when the send succeeds. onDestroyView releases the voice player.
 */
package com.eltalin.main.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.network.entity.sayu.SayuReplyEntity;
import com.eltalin.base.widget.app.VoiceView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;
import com.eltalin.main.dialog.adapter.SayuReplyAdapter;

import util.CacheUtils;
import util.ToastUtils;

import rd.MessageCallback;

public class SayuReplyDialogFragment extends BottomBaseDialogFragment {

    private VoiceView voiceView;
    private EditText  contentEdit;
    /**
     * Set once in bindView and read again by onClick, which takes the recipient uid from it when
     * sending.
     */
    private SayuReplyEntity replyEntity;

    @Override
    public void bindView(View v) {

        // The entity must already be cached under this key before the dialog is shown; every later
        // line reads getContent() from it.
        replyEntity = (SayuReplyEntity) CacheUtils.get("sayu_reply_entity");
        RoundImageView avatarRiv = v.findViewById(R.id.avatar_riv);
        TextView nicknameTv = v.findViewById(R.id.nickname_tv);
        TextView infoTv = v.findViewById(R.id.info_tv);
        TextView signContentTv = v.findViewById(R.id.sign_tv);
        voiceView = v.findViewById(R.id.voice_view);
        RecyclerView lableRv = v.findViewById(R.id.lable_rv);
        // The adapter holds the quick greeting words; it gets its data only after the content is
        // read further down.
        SayuReplyAdapter replyAdapter = new SayuReplyAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        lableRv.setLayoutManager(linearLayoutManager);
        lableRv.setAdapter(replyAdapter);
        contentEdit = v.findViewById(R.id.content_et);

        SayuReplyEntity.SayuReplyContent replyContent = replyEntity.getContent();
        ImageLoader.loadAvatar(getActivity(), replyContent.getAvatar(), avatarRiv);
        nicknameTv.setText(replyContent.getNickName());
        // Age is shown as the number followed by the character for years, e.g. 25 becomes "25岁".
        infoTv.setText(replyContent.getAge()+"岁");
        signContentTv.setText(replyContent.getBio());
        // Builds a fresh voice entity with play set to false, so the clip starts idle until the
        // user taps it.
        VoiceEntity voiceEntity = new VoiceEntity();
        voiceEntity.setPlay(false);
        voiceEntity.setVoiceURL(replyContent.getVoiceURL());
        voiceEntity.setVoiceSeconds(replyContent.getVoiceSeconds());
        voiceView.setVoiceInfo(voiceEntity);

        replyAdapter.setList(replyContent.getQuickGreetWords());
        // A tapped word replaces any text already in the input; it does not append.
        replyAdapter.setOnItemClickListener(this::onQuickWordClick);

        v.findViewById(R.id.close_dialog).setOnClickListener(this);
        v.findViewById(R.id.submit_tv).setOnClickListener(this);
    }

    private void onQuickWordClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // The cast holds because the adapter's list is the quick greeting words, which are used as
        // Strings here.
        String greetWord = (String) baseQuickAdapter.getItem(position);
        contentEdit.setText(greetWord);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_sayu_reply;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.close_dialog) {

            dismiss();
        } else if (v.getId() == R.id.submit_tv) {

            // Trimming first means input of only spaces counts as empty and shows the prompt toast
            // instead of being sent.
            String greetStr = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(greetStr)) {

                ToastUtils.show("请输入问候语");
                return;
            }
            IMessageService chatService = ARouter.getInstance()
                    .navigation(IMessageService.class);
            // The uid is turned into a String for sendTextTo. The dialog stays open unless
            // onSuccess runs.
            chatService.sendTextTo(String.valueOf(replyEntity.getContent().getSayuUid()), greetStr, new MessageCallback() {
                @Override
                public void onSuccess() {

                    dismiss();
                }

                @Override
                public void onError(int code, String e) {

                    ToastUtils.show(TextUtils.isEmpty(e) ? "发送失败" : e);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // voiceView is null if bindView never ran, so the check avoids releasing a view that was
        // never found.
        if (voiceView != null) {

            voiceView.release();
        }
    }
}
