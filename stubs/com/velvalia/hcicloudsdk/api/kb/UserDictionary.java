// Part of the stand-in for the maker's keyboard engine: the user dictionary. Committed words are
// stored with their pinyin (every reading pinyin4j gives, '|'-joined) and a use count, in a file
// of the app, one "word<TAB>pin'yin<TAB>count" a line. The downloaded dictionary <resPrefix>kb.dic
// is read in the same format (the count may be left out).
package com.velvalia.hcicloudsdk.api.kb;

import android.content.Context;

import com.velvalia.hcicloudsdk.api.HciCloudSys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserDictionary {
    public static final String FILE_NAME = "kb_user_dict.txt";

    public static final class Entry {
        public final String word;
        public final List<String> pinyin;
        public int count;

        Entry(String word, List<String> pinyin, int count) {
            this.word = word;
            this.pinyin = pinyin;
            this.count = count;
        }
    }

    private static UserDictionary instance;
    private static File loadedFrom;

    public final Map<String, Entry> entries = new LinkedHashMap<>();
    private final File file;

    UserDictionary(File file) {
        this.file = file;
        load();
    }

    /** The dictionary of the app that initialised the engine (in memory when there is none). */
    public static synchronized UserDictionary get() {
        File f = null;
        Context ctx = HciCloudSys.getContext();
        if (ctx != null) {
            String dir = HciCloudSys.getInitParam("authPath");
            f = new File(dir != null ? new File(dir) : ctx.getFilesDir(), FILE_NAME);
        }
        if (instance == null || (f != null && !f.equals(loadedFrom))) {
            instance = new UserDictionary(f);
            loadedFrom = f;
        }
        return instance;
    }

    private void load() {
        if (file == null || !file.exists()) {
            return;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] p = line.split("\t");
                List<String> py = p.length >= 2 ? Arrays.asList(p[1].split("'")) : null;
                if (py != null && py.size() == p[0].length()) {
                    entries.put(p[0], new Entry(p[0], py, p.length > 2 ? Integer.parseInt(p[2]) : 0));
                }
            }
        } catch (Exception e) {
            entries.clear();
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (Entry e : entries.values()) {
                w.write(e.word + "\t" + String.join("'", e.pinyin) + "\t" + e.count + "\n");
            }
        } catch (Exception ignored) {
            // The dictionary stays in memory.
        }
    }

    /** Learns a word; returns false when it has a character without a reading. */
    public synchronized boolean add(String word) {
        if (word == null || word.isEmpty()) {
            return false;
        }
        Entry e = entries.get(word);
        if (e != null) {
            e.count++;
        } else {
            List<String> py = PinyinTable.get().pinyinOf(word);
            if (py == null) {
                return false;
            }
            entries.put(word, new Entry(word, py, 1));
        }
        save();
        return true;
    }

    public synchronized List<Entry> all() {
        List<Entry> l = new ArrayList<>(entries.values());
        l.sort((a, b) -> b.count - a.count);
        return l;
    }
}
