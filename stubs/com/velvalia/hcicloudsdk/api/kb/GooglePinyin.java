// Part of the stand-in for the maker's keyboard engine: the pinyin engine library of Debian's
// package libgooglepinyin0, reached through JNA. It ranks the words and characters of a pinyin
// string; its dictionary is /usr/lib/<multiarch>/googlepinyin/data/dict_pinyin.dat.
package com.velvalia.hcicloudsdk.api.kb;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class GooglePinyin {
    /** The C entry points (size_t is an unsigned long, char16 a 16-bit unit, bool one byte). */
    interface Lib extends Library {
        byte im_open_decoder(String sysDict, String userDict);

        NativeLong im_search(String spelling, NativeLong length);

        Pointer im_get_candidate(NativeLong index, short[] buffer, NativeLong max);
    }

    private static Lib lib;

    /** Debian's folder of the library and its dictionary, for this machine's architecture. */
    static String folder() {
        String arch = System.getProperty("os.arch", "");
        return "/usr/lib/" + (arch.contains("aarch64") || arch.contains("arm64") ? "aarch64" : "x86_64") + "-linux-gnu/";
    }

    /** Opens the decoder once; throws when the library or its dictionary is missing. */
    static synchronized void open() {
        if (lib == null) {
            Lib l = Native.load(folder() + "libgooglepinyin.so.0", Lib.class);
            // No user dictionary of the library's own: the stand-in keeps the learned words.
            if (l.im_open_decoder(folder() + "googlepinyin/data/dict_pinyin.dat", "") == 0) {
                throw new UnsatisfiedLinkError("dict_pinyin.dat not opened");
            }
            lib = l;
        }
    }

    /** The engine's candidates for a spelling ("ni'h"), best first, at most {@code max}. */
    static synchronized List<String> search(String spelling, int max) {
        open();
        int n = lib.im_search(spelling, new NativeLong(spelling.length())).intValue();
        List<String> out = new ArrayList<>();
        short[] buf = new short[64];
        for (int i = 0; i < Math.min(n, max); i++) {
            Arrays.fill(buf, (short) 0);
            lib.im_get_candidate(new NativeLong(i), buf, new NativeLong(buf.length - 1));
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < buf.length && buf[k] != 0; k++) {
                sb.append((char) buf[k]);
            }
            out.add(sb.toString());
        }
        return out;
    }
}
