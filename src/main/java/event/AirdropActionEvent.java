/*
 * Bus event from a room's airdrop and song dialogs: the airdrop receive dialog's choice (action 110
 * receive, 120 keep), a sung song's singer to send a gift to, or a notice for the room to show.
 */
package event;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;

public class AirdropActionEvent extends BaseBusEvent {
    private int action;
    private SendGiftPerson person;
    private String notice;

    public AirdropActionEvent() {
    }

    public AirdropActionEvent(SendGiftPerson person) {
        this.person = person;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public SendGiftPerson getPerson() {
        return person;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
