/*
 * Parses an INI file from the app's assets into an ordered map of sections, each of which maps a
 * key to all of its values. The constructor does all of the reading. A [name] line opens or
 * reopens a section, and a key=value line adds a value to the current section. Lines that come
 * before any section, or that have no key, are logged and skipped. A read failure is logged and
 * keeps whatever was parsed up to that point. The two get methods only look up the finished map.
 */
package com.obvifen.commonsdk.configure;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an INI file from the app's assets. Sections and keys keep the file's order, and a key
 * given twice keeps both values in order. Blank lines and lines starting with ; or # are skipped.
 */
public class QdConfigReader {
    private static final String TAG = QdConfigReader.class.getName();

    private Map<String, Map<String, List<String>>> sections = new LinkedHashMap<String, Map<String, List<String>>>();

    public QdConfigReader(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "utf-8"));
            Map<String, List<String>> section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first lets indented comments, headers and keys be recognised.
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // Spaces inside the brackets are trimmed, so [ main ] and [main] name the same
                    // section.
                    String name = line.substring(1, line.length() - 1).trim();
                    section = sections.get(name);
                    // When a header appears a second time, the earlier map is reused, so the keys
                    // of both blocks are merged rather than replaced.
                    if (section == null) {
                        section = new LinkedHashMap<String, List<String>>();
                        sections.put(name, section);
                    }
                    continue;
                }
                int index = line.indexOf('=');
                // index <= 0 rejects both a line with no = (index -1) and a line that starts with
                // = (index 0, which would give an empty key).
                if (section == null || index <= 0) {
                    Log.w(TAG, "skip line : " + line);
                    continue;
                }
                String key = line.substring(0, index).trim();
                List<String> values = section.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                    section.put(key, values);
                }
                // Only the first = splits the line, so a=b=c stores key a with value b=c.
                values.add(line.substring(index + 1).trim());
            }
        } catch (IOException e) {
            // Sections parsed before the failure are kept. A missing file leaves the map empty, so
            // every lookup misses.
            Log.e(TAG, "Read " + fileName + " failed");
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file has no such section.
     */
    public Map<String, List<String>> get(String section) {
        return sections.get(section);
    }

    /**
     * A missing section or key gives a list whose one value is null.
     */
    public List<String> get(String section, String key) {
        Map<String, List<String>> values = sections.get(section);
        if (values == null || values.get(key) == null) {
            // singletonList(null) cannot be changed, so callers may read its null element but must
            // not add to the list.
            return Collections.singletonList(null);
        }
        return values.get(key);
    }
}
