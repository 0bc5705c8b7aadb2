/*
 * How often a topic of the topic library was picked (TalkSubjectView's "常用" group, kept as JSON).
 */
package subject;

public class SubjectCount {
    public String name;
    public int count;

    public SubjectCount() {
    }

    public SubjectCount(String name) {
        this.name = name;
        this.count = 1;
    }
}
