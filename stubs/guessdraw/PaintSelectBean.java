// Stand-in (see gamemanager.GameManager): a guess-and-draw round's word choice: who picks, the words offered, the
// seconds to pick.
package guessdraw;

import java.util.List;

public class PaintSelectBean {
    public String selectorUid;
    public List<String> words;
    public int duration;
}
