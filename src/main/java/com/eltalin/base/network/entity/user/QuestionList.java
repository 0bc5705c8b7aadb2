/*
 * A question of the problem dialog with its options and right answer.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;
import java.util.List;

public class QuestionList implements Serializable {
    private String question;
    private String answer;
    private List<QuestionOption> options;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }
}
