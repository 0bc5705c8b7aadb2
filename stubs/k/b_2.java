// Stand-in for NewbieGuide's HighLight (not served): b_2.a_2 = HighLight.Shape.
package k;

public class b_2 {
    public enum a_2 {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
