/*
 * The server's answer to a host taking an offered call: whether a prompt pops, with its title.
 */
package com.eltalin.base.network.entity.call;


public class FemaleCallInAnswerBean {
    private boolean pop;
    private String title;

    public boolean isPop() {
        return pop;
    }

    public void setPop(boolean pop) {
        this.pop = pop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
