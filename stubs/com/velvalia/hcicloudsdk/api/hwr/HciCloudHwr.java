// Stand-in for the maker's handwriting recognition SDK (HciCloudHwr): the strokes are handed on to
// Debian's zinnia (package zinnia-utils) with the simplified-Chinese model of
// tegaki-zinnia-simplified-chinese, and zinnia's ranked characters are the result.
package com.velvalia.hcicloudsdk.api.hwr;

import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HciCloudHwr {

    public static final int OK = 0;
    public static final int ERR_NOT_INIT = 400;
    public static final int ERR_MODEL_MISSING = 401;
    public static final int ERR_SESSION = 402;
    public static final int ERR_PARAM = 403;
    public static final int ERR_RECOG = 404;

    public static final String DEFAULT_MODEL = "/usr/share/tegaki/models/zinnia/handwriting-zh_CN.model";

    private static String model;
    private static final Map<Session, String> sessions = new HashMap<Session, String>();

    /** config: "modelPath=..." (optional, Debian's zh_CN model by default) */
    public static synchronized int hciHwrInit(String config) {
        String path = parse(config).get("modelPath");
        if (path == null || path.isEmpty()) {
            path = DEFAULT_MODEL;
        }
        if (!new File(path).isFile()) {
            return ERR_MODEL_MISSING;
        }
        model = path;
        return OK;
    }

    public static synchronized int hciHwrRelease() {
        if (model == null) {
            return ERR_NOT_INIT;
        }
        sessions.clear();
        model = null;
        return OK;
    }

    public static synchronized int hciHwrSessionStart(String config, Session session) {
        if (model == null) {
            return ERR_NOT_INIT;
        }
        if (session == null) {
            return ERR_PARAM;
        }
        sessions.put(session, config);
        return OK;
    }

    public static synchronized int hciHwrSessionStop(Session session) {
        return sessions.remove(session) != null ? OK : ERR_SESSION;
    }

    /**
     * strokes: x,y pairs; (-1,0) ends a stroke, (-1,-1) ends the character.
     * config: "candNum=N" (10 by default).
     */
    public static int hciHwrRecog(Session session, short[] strokes, String config, HwrRecogResult result) {
        String modelPath;
        synchronized (HciCloudHwr.class) {
            if (model == null) {
                return ERR_NOT_INIT;
            }
            if (!sessions.containsKey(session)) {
                return ERR_SESSION;
            }
            modelPath = model;
        }
        if (strokes == null || result == null) {
            return ERR_PARAM;
        }
        String character = toCharacter(strokes);
        if (character == null) {
            return ERR_PARAM;
        }
        int candNum = 10;
        String n = parse(config).get("candNum");
        if (n != null) {
            candNum = Integer.parseInt(n.trim());
        }
        ArrayList<HwrRecogResultItem> items = new ArrayList<HwrRecogResultItem>();
        try {
            Process p = new ProcessBuilder("zinnia", "-m", modelPath, "-n", String.valueOf(candNum), "/dev/stdin")
                    .redirectErrorStream(true).start();
            OutputStream os = p.getOutputStream();
            os.write(character.getBytes(StandardCharsets.UTF_8));
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                int space = line.lastIndexOf(' ');
                if (line.startsWith("Answer:") || space <= 0) {
                    continue;
                }
                try {
                    items.add(new HwrRecogResultItem(line.substring(0, space).trim(),
                            Float.parseFloat(line.substring(space + 1))));
                } catch (NumberFormatException e) {
                    // a message line of zinnia's, not a candidate
                }
            }
            if (p.waitFor() != 0) {
                return ERR_RECOG;
            }
        } catch (Exception e) {
            return ERR_RECOG;
        }
        result.setResultItemList(items);
        return OK;
    }

    /**
     * zinnia's input: (character (width W)(height H)(strokes ((x y)...)...)). The character is
     * moved into a square box around its bounding box, so its shape keeps its proportions.
     */
    static String toCharacter(short[] strokes) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int i = 0; i + 1 < strokes.length; i += 2) {
            if (strokes[i] < 0) {
                continue;
            }
            minX = Math.min(minX, strokes[i]);
            maxX = Math.max(maxX, strokes[i]);
            minY = Math.min(minY, strokes[i + 1]);
            maxY = Math.max(maxY, strokes[i + 1]);
        }
        if (maxX < 0) {
            return null;
        }
        int size = Math.max(Math.max(maxX - minX, maxY - minY), 1);
        int margin = size / 10;
        int box = size + 2 * margin;
        int offX = margin + (size - (maxX - minX)) / 2 - minX;
        int offY = margin + (size - (maxY - minY)) / 2 - minY;
        StringBuilder sb = new StringBuilder();
        sb.append("(character (width ").append(box).append(")(height ").append(box).append(")(strokes ");
        boolean open = false;
        for (int i = 0; i + 1 < strokes.length; i += 2) {
            short x = strokes[i];
            short y = strokes[i + 1];
            if (x == -1) {
                if (open) {
                    sb.append(')');
                    open = false;
                }
                if (y == -1) {
                    break;
                }
                continue;
            }
            if (!open) {
                sb.append('(');
                open = true;
            }
            sb.append('(').append(x + offX).append(' ').append(y + offY).append(')');
        }
        if (open) {
            sb.append(')');
        }
        sb.append("))\n");
        return sb.toString();
    }

    static Map<String, String> parse(String config) {
        Map<String, String> map = new HashMap<String, String>();
        if (config == null) {
            return map;
        }
        for (String pair : config.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }
}
