/*
 * One option of a problem question; state 1 right, -1 wrong, 0 not answered.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class QuestionOption implements Serializable {
    private String answer;
    private String desc;
    private boolean select;
    private int state;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
