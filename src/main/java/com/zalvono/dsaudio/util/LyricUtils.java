/*
 * Turns lyric text into two display forms. extractLyric strips leading tags to give plain text.
 * extractDynamicLyric builds a time-sorted list of lines for the scrolling adapter.
 */
package com.zalvono.dsaudio.util;

import android.text.TextUtils;

import com.zalvono.dsaudio.widget.DynamicLyricListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads lyrics: plain text, or timed lines "[mm:ss.xx]text" (several tags may share a line). */
public class LyricUtils {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern ANY_TAG = Pattern.compile("^\\s*(\\[[^\\]]*\\])+");

    /** The lyric without any [..] tags at line starts. */
    public static String extractLyric(String lyric) {
        if (TextUtils.isEmpty(lyric)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String line : lyric.split("\\r?\\n")) {
            Matcher matcher = ANY_TAG.matcher(line);
            if (!matcher.find()) {
                builder.append(line).append('\n');
            } else if (!line.substring(matcher.end()).trim().isEmpty()) {
                builder.append(line.substring(matcher.end())).append('\n');
            }
        }
        return builder.toString().trim();
    }

    /** The timed lines sorted by time, or null when the lyric has no time tags. */
    public static DynamicLyricListAdapter extractDynamicLyric(String lyric) {
        if (TextUtils.isEmpty(lyric)) {
            return null;
        }
        TreeMap<Long, String> lines = new TreeMap<>();
        for (String line : lyric.split("\\r?\\n")) {
            Matcher matcher = TIME_TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            // Only tags that follow one another from the line start count, so the first tag must
            // be at index 0 and any tag after the text is ignored.
            while (matcher.find() && matcher.start() == end) {
                String fraction = matcher.group(3) == null ? "0" : matcher.group(3);
                // The fraction is scaled by its number of digits, so "5", "50" and "500" all give
                // 500 ms; for example, [01:02.5] gives (1*60+2)*1000+500 = 62500 ms.
                long ms = Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
                times.add((Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 1000 + ms);
                end = matcher.end();
            }
            for (Long time : times) {
                // Every time on the line gets the same text. A later line with an equal time
                // replaces the earlier one, and a tag-only line stores empty text.
                lines.put(time, line.substring(end).trim());
            }
        }
        if (lines.isEmpty()) {
            return null;
        }
        return new DynamicLyricListAdapter(new ArrayList<>(lines.keySet()), new ArrayList<>(lines.values()));
    }
}
