/*
 * A reason of the report form (its title), and whether the user chose it.
 */
package report;

public class ReportItem {
    private final String title;
    private boolean selected;

    public ReportItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
