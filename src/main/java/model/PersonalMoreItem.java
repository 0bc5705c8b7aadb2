/*
 * A row of the profile's "more" page: its type (what a tap does), title, and either a label (the
 * remark ...) or a switch with its state (the blacklist); a highlighted title is red.
 */
package model;

public class PersonalMoreItem {
    private final int type;
    private final String title;
    private final String label;
    /** True for the switch row, false for a label row. */
    private final boolean switchVisible;
    private final boolean checked;
    private boolean highlighted;

    public PersonalMoreItem(int type, String title, String label) {
        this.type = type;
        this.title = title;
        this.label = label;
        this.switchVisible = false;
        this.checked = false;
    }

    public PersonalMoreItem(int type, String title, boolean checked) {
        this.type = type;
        this.title = title;
        this.label = "";
        this.switchVisible = true;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return label;
    }

    public boolean isSwitchVisible() {
        return switchVisible;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public PersonalMoreItem setHighlight(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }
}
