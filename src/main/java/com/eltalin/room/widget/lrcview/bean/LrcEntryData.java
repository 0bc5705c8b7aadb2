/*
 * One line of lyrics: its tones (the words with the times they are sung, in milliseconds); the line starts with
 * its first tone and ends with its last.
 */
package com.eltalin.room.widget.lrcview.bean;

import java.util.ArrayList;
import java.util.List;

public class LrcEntryData {
    public List<Tone> tones = new ArrayList<>();

    public long getStartTime() {
        return tones.isEmpty() ? 0 : tones.get(0).begin;
    }

    public long getEndTime() {
        return tones.isEmpty() ? 0 : tones.get(tones.size() - 1).end;
    }

    public static class Tone {
        public String word;
        public long begin;
        public long end;

        public Tone(String word, long begin, long end) {
            this.word = word;
            this.begin = begin;
            this.end = end;
        }
    }
}
