// Stand-in internals of the maker's speech SDK: the recognizer itself. Audio (16 kHz, mono,
// 16-bit little-endian PCM) is handed on to Debian's pocketsphinx
// (`pocketsphinx_continuous -infile FILE.raw -logfn /dev/null`, which prints one line of words per
// utterance); the words it prints are the result.
package com.velvalia.sdk.asr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class PocketSphinx {
    /** The command; a system property can point it elsewhere. */
    public static String command = System.getProperty("pocketsphinx.command", "pocketsphinx_continuous");

    private PocketSphinx() {
    }

    /** Recognizes len bytes of raw PCM; returns the words ("" when nothing was heard). */
    public static String recognize(byte[] pcm, int len) throws IOException {
        File raw = File.createTempFile("asr", ".raw");
        try {
            try (FileOutputStream out = new FileOutputStream(raw)) {
                out.write(pcm, 0, len);
            }
            Process p = new ProcessBuilder(command, "-infile", raw.getAbsolutePath(), "-logfn", "/dev/null")
                    .redirectErrorStream(false).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            StringBuilder text = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty()) continue;
                    if (text.length() > 0) text.append(' ');
                    text.append(line);
                }
            }
            try {
                if (p.waitFor() != 0) throw new IOException("pocketsphinx exit " + p.exitValue());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            return text.toString();
        } finally {
            raw.delete();
        }
    }
}
