/*
 * A row of the profile editor: its type (1 nickname, 2 gender, 3 age and sign, 4 residence, 5 signature,
 * 6 height and weight, 10 education, 11 occupation, 12 revenue, 13 emotional state), title, hint and
 * value; a row that is not editable (in review) only tells so.
 */
package mi;

public class PersonEditItem {
    private final int type;
    private final String title;
    private final boolean editable;
    private final String hint;
    private final String content;
    private final boolean rightIconHidden;

    public PersonEditItem(int type, String title, boolean editable, String hint, String content) {
        this.type = type;
        this.title = title;
        this.editable = editable;
        this.hint = hint;
        this.content = content;
        this.rightIconHidden = false;
    }

    /** A row that takes no change (the gender) hides its arrow. */
    public PersonEditItem(int type, String title, String hint, String content, boolean rightIconHidden) {
        this.type = type;
        this.title = title;
        this.editable = !rightIconHidden;
        this.hint = hint;
        this.content = content;
        this.rightIconHidden = rightIconHidden;
    }

    public PersonEditItem(int type, String title, String hint, String content) {
        this(type, title, true, hint, content);
    }

    /** The same row with another value. */
    public PersonEditItem withValue(String value) {
        return rightIconHidden ? new PersonEditItem(type, title, hint, value, true) : new PersonEditItem(type, title, editable, hint, value);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getHint() {
        return hint;
    }

    public String getContent() {
        return content;
    }

    public boolean isRightIconHidden() {
        return rightIconHidden;
    }

    /** The marker of a row that must be filled is hidden on the rows that may stay empty (none of the editor's rows). */
    public boolean isOptional() {
        return false;
    }

    public String getLabel() {
        return null;
    }
}
