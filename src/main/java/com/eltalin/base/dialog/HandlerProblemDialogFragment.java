/*
 * Runs a short quiz from a ProblemEntity passed in the arguments, one question at a time. Once
 * every question has been answered, it reports completion to the account module and posts an
 * OpenVoiceVideoSwitchEvent carrying the type argument. The state field drives a three-step cycle
 * per question: choosing an option moves 0 to 1 and enables the button, pressing it marks the
 * options and moves to 2, and pressing again advances currentIndex and returns to 0. showQuestion,
 * onOptionSelected and the submit listener all go through setSubmitState for the button's enabled
 * look and label.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.R;
import com.eltalin.base.dialog.adapter.QuestionAdapter;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.logout.LogoffEntity;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.network.entity.user.QuestionList;
import com.eltalin.base.network.entity.user.QuestionOption;
import com.eltalin.base.rxbus.user.OpenVoiceVideoSwitchEvent;
import com.eltalin.base.widget.tui.TUITextView;

import java.util.List;

import util.AppContext;
import util.ToastUtils;

public class HandlerProblemDialogFragment extends CenterBaseDialogFragment {
    private TextView titleView;
    private RecyclerView contentList;
    private TUITextView submitButton;

    private List<QuestionList> questions;

    private QuestionAdapter adapter;
    private ProblemEntity problem;

    private int type;
    /**
     * Index into questions of the question on screen; it may reach questions.size(), which the
     * submit listener treats as the signal that all answers are in.
     */
    private int currentIndex = 0;
    private int state = 0;  //  0：无选中 1：选中  2：提交后

    /**
     * Fills the title and options for the given index and disables the button, labelling it for a
     * further question or for the last one; an index past the end only updates the button.
     */
    private void showQuestion(int index) {
        if (index < questions.size()) {
            QuestionList que = questions.get(index);
            titleView.setText(que.getQuestion());
            adapter.setList(que.getOptions());
        }
        if (currentIndex + 1 < questions.size()) {
            setSubmitState(false, "提交");
        } else {
            setSubmitState(false, "完成");
        }
    }

    /**
     * Single choice: every option is cleared before the tapped one is marked. Taps are ignored
     * once the answer has been revealed (state 2), so the shown result cannot be changed.
     */
    private void onOptionSelected(BaseQuickAdapter adapter, View view, int position) {
        if (state == 2)
            return;
        QuestionOption option = (QuestionOption) this.adapter.getData().get(position);
        for (int i = 0; i < this.adapter.getData().size(); i++) {
            ((QuestionOption) this.adapter.getData().get(i)).setSelect(false);
        }
        option.setSelect(true);
        this.adapter.notifyDataSetChanged();
        state = 1;
        setSubmitState(true, null);
    }

    /**
     * A disabled button is drawn at half opacity; a null text keeps the current label, which is
     * how a selection enables the button without renaming it.
     */
    private void setSubmitState(boolean canSubmit, String text) {
        if (canSubmit) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.5f);
        }
        if (text != null)
            submitButton.setText(text);
    }

    private void initView() {  //  初始化控件
        titleView = (TextView) findViewById(R.id.tv_title);
        contentList = (RecyclerView) findViewById(R.id.rv_content);
        submitButton = (TUITextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void bindView(View view) {  //  给控件赋值
        initView();
        // A missing arguments bundle and a missing entity both end the same way, with the same
        // toast and the dialog closed.
        if (getArguments() != null) {
            problem = (ProblemEntity) getArguments().getSerializable("data");
            type = getArguments().getInt("type");
            if (problem == null) {
                ToastUtils.show("答题数据错误，无法打开开关");
                dismissAllowingStateLoss();
                return;
            }
            adapter = new QuestionAdapter();
            adapter.setOnItemClickListener(this::onOptionSelected);
            contentList.setLayoutManager(new LinearLayoutManager(getContext()));
            contentList.setAdapter(adapter);
            questions = problem.getQuestionList();

            showQuestion(currentIndex);

            submitButton.setOnClickListener(v -> {
                if (state == 1) {  //  已经选择答案
                    QuestionList question = questions.get(currentIndex);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        QuestionOption option = (QuestionOption) adapter.getData().get(i);
                        // The correct option gets state 1 whether or not it was picked, a wrongly
                        // picked one gets -1 and the rest get 0; e.g. picking B when A is right
                        // marks A 1, B -1 and C 0.
                        if (option.getAnswer().equals(question.getAnswer()))
                            option.setState(1);
                        else if (option.isSelect()) {
                            option.setState(-1);
                        } else {
                            option.setState(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    state = 2;
                    // After the reveal the button stays enabled and reads next or finish,
                    // depending on whether another question follows.
                    if (currentIndex + 1 < questions.size()) {
                        setSubmitState(true, "下一题");
                    } else {
                        setSubmitState(true, "完成");
                    }
                } else if (state == 2) {  //  点击了下一题
                    state = 0;
                    currentIndex++;
                    // Example with 3 questions: after the one at index 2, currentIndex becomes 3,
                    // so 3 < 3 fails and the completion request is sent instead of showing another
                    // question.
                    if (currentIndex < questions.size()) {
                        showQuestion(currentIndex);
                    } else {  //  提交答案
                        // The event is posted and the dialog closed only on success; a failure
                        // returns to the last answer's state 2, so the next press sends it again.
                        // The call is given nothing but the subscriber, so no chosen answers
                        // travel with it.
                        BizLayer.getInstance().getAccountModule().updateAnchorAnswersStatus(new AresSubscriber<LogoffEntity>() {
                            @Override
                            protected void onSuccess(LogoffEntity logoffEntity) {
                                RxBus.getDefault().post(new OpenVoiceVideoSwitchEvent(type));
                                dismissAllowingStateLoss();
                            }

                            @Override
                            protected void onError(int code, String eMsg) {
                                state = 2;
                                currentIndex--;
                            }
                        });
                    }
                }
            });

            // Resets to the unselected state and the submit label, overwriting the label that
            // showQuestion picked when the first question is also the last.
            state = 0;
            setSubmitState(false, "提交");
        } else {
            ToastUtils.show("答题数据错误，无法打开开关");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_handler_problem;
    }

    /**
     * Dims the background by half and sizes the window to the dp_322 width with wrapped height at
     * the base class's gravity; a touch outside cancels the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.5f;
            window.setAttributes((WindowManager.LayoutParams) windowParams);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = getGravity();
            attributes.width = (int) AppContext.getContext().getResources().getDimension(R.dimen.dp_322);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
