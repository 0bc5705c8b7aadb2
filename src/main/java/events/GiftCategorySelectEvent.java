/*
 * The gift panel's airdrop choice, passed on by name ("普通空投", "超级空投") from the airdrop dialog to the panel and its tabs.
 */
package events;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GiftCategorySelectEvent extends BaseBusEvent {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
