/*
 * A server message to show in a dialog.
 */
package com.eltalin.base.network.entity.message;

public class ShowMesssageAlertModel implements java.io.Serializable {

    // base part: the members its dialogs read
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String lightContent;

    public String getLightContent() {
        return lightContent;
    }

    public void setLightContent(String lightContent) {
        this.lightContent = lightContent;
    }

    private String buttonContent;

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    private String androidJump;

    public String getAndroidJump() {
        return androidJump;
    }

    public void setAndroidJump(String androidJump) {
        this.androidJump = androidJump;
    }
}
