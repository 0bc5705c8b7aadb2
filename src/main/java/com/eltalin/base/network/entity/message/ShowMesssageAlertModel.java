/*
 * A server message to show in a dialog.
 */
package com.eltalin.base.network.entity.message;

public class ShowMesssageAlertModel implements java.io.Serializable {

    // the members its dialogs read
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

    // a dialog made on the device (title, content, highlighted part, button, where the button leads)
    public ShowMesssageAlertModel() {
    }

    public ShowMesssageAlertModel(String title, String content, String lightContent, String buttonContent, String androidJump) {
        this.title = title;
        this.content = content;
        this.lightContent = lightContent;
        this.buttonContent = buttonContent;
        this.androidJump = androidJump;
    }
}
