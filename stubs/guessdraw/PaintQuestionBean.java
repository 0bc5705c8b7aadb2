// Stand-in (see gamemanager.GameManager): a guess-and-draw round's question: who draws, the word (the drawer's), the
// hint the others see, the seconds to draw.
package guessdraw;

public class PaintQuestionBean {
    public String drawerUid;
    public String word;
    public String hint;
    public int duration;
}
