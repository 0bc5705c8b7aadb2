/*
 * A song's lyrics as LrcView draws them: its lines in time order.
 */
package com.eltalin.room.widget.lrcview.bean;

import java.util.ArrayList;
import java.util.List;

public class LrcData {
    public List<LrcEntryData> entrys = new ArrayList<>();
}
