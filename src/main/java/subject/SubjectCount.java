/*
 * A topic name and how many topics of the library carry it.
 */
package subject;

public class SubjectCount {
    public String name;
    public int count = 1;

    public SubjectCount(String name) {
        this.name = name;
    }
}
