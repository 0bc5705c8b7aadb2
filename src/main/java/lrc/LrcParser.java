/*
 * Reads a song's lyrics file in the LRC format ("[mm:ss.xx]text" a line) into LrcView's LrcData. Each line is
 * one tone, sung from its time until the next line's; the last line lasts as long as the one before it (or
 * LAST_LINE_MS when it is the only one). Lines without a time tag and empty lines are skipped.
 */
package lrc;

import com.eltalin.room.widget.lrcview.bean.LrcData;
import com.eltalin.room.widget.lrcview.bean.LrcEntryData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser {
    private static final Pattern LINE = Pattern.compile("^\\[(\\d+):(\\d+)(?:[.:](\\d+))?](.*)$");
    private static final long LAST_LINE_MS = 5000;

    public static LrcData parse(File file) {
        List<Long> times = new ArrayList<>();
        List<String> words = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                Matcher m = LINE.matcher(line.trim());
                if (m.matches() && !m.group(4).trim().isEmpty()) {
                    String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + Long.parseLong(fraction));
                    words.add(m.group(4).trim());
                }
            }
        } catch (IOException e) {
            // an unreadable file gives no lines
        }
        LrcData data = new LrcData();
        for (int i = 0; i < times.size(); i++) {
            long begin = times.get(i);
            long end = i + 1 < times.size() ? times.get(i + 1) : begin + (i > 0 ? begin - times.get(i - 1) : LAST_LINE_MS);
            LrcEntryData entry = new LrcEntryData();
            entry.tones.add(new LrcEntryData.Tone(words.get(i), begin, end));
            data.entrys.add(entry);
        }
        return data;
    }
}
