/*
 * Parses bracketed text into a map from section title to a sorted key/value map. Text before a '['
 * becomes the title, keeping spaces but dropping newlines and tabs. Inside a section whitespace is
 * skipped; "key: value" ends at the newline, "key[ ... ]" runs to the next ']' with tabs removed,
 * and both values are trimmed. So "Box [\n size: 3 m\n note[ a b ]\n]" gives {"Box " = {note = "a
 * b", size = "3 m"}}.
 */
package com.dralarex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.TreeMap;

public final class ListParser {
    private ListParser() {}

    /**
     * A repeated title replaces its earlier section; a repeated key keeps its last value.
     */
    public static HashMap<String, TreeMap<String, String>> parse(InputStream stream) throws IOException {
        Objects.requireNonNull(stream, "Stream must be non-null.");
        HashMap<String, TreeMap<String, String>> map = new HashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder buffer = new StringBuilder();
        int level = 0;
        // The char is peeked with mark/reset so the level changes before the char is consumed.
        while (reader.ready()) {
            reader.mark(10);
            char c = (char) reader.read();
            reader.reset();
            if (c == '[') level++;
            else if (c == ']') level--;
            if (level == 0) {
                if (!Character.isWhitespace(c) || c == ' ') buffer.append(c);
            } else if (!buffer.isEmpty()) {
                String title = buffer.toString();
                map.put(title, new TreeMap<>());
                buffer.setLength(0);
                reader.skip(1);
                while (level == 1 && reader.ready()) {
                    c = (char) reader.read();
                    // So "my key: v" stores the key "mykey".
                    if (Character.isWhitespace(c)) {
                        continue;
                    }
                    switch (c) {
                        case '[' -> level++;
                        case ']' -> level--;
                        case ':' -> {
                            String key = buffer.toString();
                            buffer.setLength(0);
                            reader.mark(10);
                            // The newline ends the value and is consumed; mark/reset tests each
                            // char, then re-reads it to store it.
                            while (reader.ready() && (char) reader.read() != '\n') {
                                reader.reset();
                                buffer.append((char) reader.read());
                                reader.mark(10);
                            }
                            map.get(title).put(key, buffer.toString().trim());
                            buffer.setLength(0);
                        }
                        default -> {
                            buffer.append(c);
                        }
                    }
                    if (level == 2) {
                        String key = buffer.toString();
                        buffer.setLength(0);
                        // A ']' right away is an empty block, which stores an empty string for
                        // the key; any other char is put back.
                        reader.mark(10);
                        if (reader.read() == ']') {
                            map.get(title).put(key, "");
                            buffer.setLength(0);
                            reader.skip(1);
                            level--;
                            continue;
                        }
                        reader.reset();
                        reader.mark(10);
                        // The condition consumes the closing ']'; newlines inside are kept until
                        // the trim.
                        while (reader.ready() && (char) reader.read() != ']') {
                            reader.reset();
                            if ((char) reader.read() != '\t') {
                                reader.reset();
                                buffer.append((char) reader.read());
                            }
                            reader.mark(10);
                        }
                        // Drops the char after ']', such as the newline ending that line.
                        reader.skip(1);
                        level--;
                        map.get(title).put(key, buffer.toString().trim());
                        buffer.setLength(0);
                    }
                }
                // The section's closing ']' was read, not peeked, so the pass ends without the skip.
                continue;
            }
            // Consumes the char peeked above.
            reader.skip(1);
        }
        return map;
    }
}
