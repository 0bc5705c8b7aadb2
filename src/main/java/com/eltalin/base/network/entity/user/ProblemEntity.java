/*
 * Server data: the user's answers to the review questions.
 */
package com.eltalin.base.network.entity.user;

import java.util.List;

import java.io.Serializable;

public class ProblemEntity implements Serializable {
    private boolean answered;

    public boolean getAnswered() {
        return answered;
    }

    // the members its dialogs read
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private List<QuestionList> questionList;

    public List<QuestionList> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionList> questionList) {
        this.questionList = questionList;
    }
}
