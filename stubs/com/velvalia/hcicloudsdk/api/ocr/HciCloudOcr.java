// Stand-in for the maker's OCR SDK class com.velvalia.hcicloudsdk.api.ocr.HciCloudOcr (cloud and
// local text/business-card recognition). The image is handed on to Tesseract (Debian's
// tesseract-ocr with chi_sim and eng data) through tess4j. Text capKeys answer with the plain
// text; business-card capKeys ("...bizcard...") turn the recognized lines into cell XML
// (<bizcard><cell item="KEY"><result text="VALUE"/></cell>...</bizcard>) by the form of each line.
package com.velvalia.hcicloudsdk.api.ocr;

import com.sun.jna.Pointer;
import com.velvalia.hcicloudsdk.common.ParamProcessor;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogRegion;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrTemplateId;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class HciCloudOcr {
    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_PARAM_INVALID = 1;
    public static final int HCI_ERR_NOT_INIT = 2;
    public static final int HCI_ERR_SESSION_INVALID = 5;
    public static final int HCI_ERR_IMAGE_INVALID = 6;
    public static final int HCI_ERR_ENGINE_FAILED = 11;

    /** Tesseract language(s) used for every capKey. */
    public static final String LANGUAGES = "chi_sim+eng";

    private static boolean inited;
    private static ITessAPI.TessBaseAPI engine;
    private static int nextTemplateId = 1;

    /** What a session holds: its capKey and the image last set. */
    private static class OcrSession {
        String capKey;
        byte[] gray;
        int width;
        int height;
    }

    public static synchronized int hciOcrInit(String config) {
        inited = true;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciOcrRelease() {
        if (!inited) {
            return HCI_ERR_NOT_INIT;
        }
        inited = false;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciOcrSessionStart(String config, Session session) {
        if (!inited) {
            return HCI_ERR_NOT_INIT;
        }
        if (session == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        OcrSession s = new OcrSession();
        Map<String, String> params = ParamProcessor.parse(config);
        s.capKey = params.containsKey("capkey") ? params.get("capkey") : "";
        session.state = s;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciOcrSessionStop(Session session) {
        if (session == null || !(session.state instanceof OcrSession)) {
            return HCI_ERR_SESSION_INVALID;
        }
        session.state = null;
        return HCI_ERR_NONE;
    }

    /** Sets an encoded image (JPEG, PNG...). */
    public static synchronized int hciOcrSetImageBuffer(Session session, byte[] data) {
        OcrSession s = sessionOf(session);
        if (s == null) {
            return HCI_ERR_SESSION_INVALID;
        }
        if (data == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            image = null;
        }
        if (image == null) {
            return HCI_ERR_IMAGE_INVALID;
        }
        s.width = image.getWidth();
        s.height = image.getHeight();
        s.gray = new byte[s.width * s.height];
        for (int y = 0; y < s.height; y++) {
            for (int x = 0; x < s.width; x++) {
                int rgb = image.getRGB(x, y);
                int lum = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                s.gray[y * s.width + x] = (byte) lum;
            }
        }
        return HCI_ERR_NONE;
    }

    /** Sets a raw frame; format 2 is a camera frame whose first width*height bytes are luminance. */
    public static synchronized int hciOcrSetImageBufferEx(Session session, byte[] data, int format, int width, int height) {
        OcrSession s = sessionOf(session);
        if (s == null) {
            return HCI_ERR_SESSION_INVALID;
        }
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return HCI_ERR_PARAM_INVALID;
        }
        s.width = width;
        s.height = height;
        s.gray = new byte[width * height];
        System.arraycopy(data, 0, s.gray, 0, width * height);
        return HCI_ERR_NONE;
    }

    public static synchronized int hciOcrRecog(Session session, String config, ArrayList<OcrRecogRegion> regions, OcrRecogResult result) {
        OcrSession s = sessionOf(session);
        if (s == null) {
            return HCI_ERR_SESSION_INVALID;
        }
        if (s.gray == null || result == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        StringBuilder text = new StringBuilder();
        if (regions == null || regions.isEmpty()) {
            String t = tesseract(s, 0, 0, s.width, s.height);
            if (t == null) {
                return HCI_ERR_ENGINE_FAILED;
            }
            text.append(t);
        } else {
            for (OcrRecogRegion r : regions) {
                int left = Math.max(0, r.getLeft());
                int top = Math.max(0, r.getTop());
                int w = Math.min(s.width, r.getRight()) - left;
                int h = Math.min(s.height, r.getBottom()) - top;
                if (w <= 0 || h <= 0) {
                    continue;
                }
                String t = tesseract(s, left, top, w, h);
                if (t == null) {
                    return HCI_ERR_ENGINE_FAILED;
                }
                text.append(t);
            }
        }
        String plain = cleanText(text.toString());
        if (s.capKey != null && s.capKey.contains("bizcard")) {
            result.setResultText(toCardXml(plain));
        } else {
            result.setResultText(plain);
        }
        return HCI_ERR_NONE;
    }

    /** Whether the image set holds any text at all. */
    public static synchronized int hciOcrIsRecognizable(Session session) {
        OcrSession s = sessionOf(session);
        if (s == null) {
            return HCI_ERR_SESSION_INVALID;
        }
        if (s.gray == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        String t = tesseract(s, 0, 0, s.width, s.height);
        return (t != null && !cleanText(t).isEmpty()) ? HCI_ERR_NONE : HCI_ERR_ENGINE_FAILED;
    }

    /**
     * Finds the document as the box around every pixel that differs clearly from the image's
     * border (the background); the box is axis-aligned, so the angle is 0.
     */
    public static synchronized int hciOcrDetectCorner(Session session, String config, OcrCornersResult corners) {
        OcrSession s = sessionOf(session);
        if (s == null) {
            return HCI_ERR_SESSION_INVALID;
        }
        if (s.gray == null || corners == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        long sum = 0;
        int n = 0;
        for (int x = 0; x < s.width; x++) {
            sum += (s.gray[x] & 0xff) + (s.gray[(s.height - 1) * s.width + x] & 0xff);
            n += 2;
        }
        for (int y = 0; y < s.height; y++) {
            sum += (s.gray[y * s.width] & 0xff) + (s.gray[y * s.width + s.width - 1] & 0xff);
            n += 2;
        }
        int background = (int) (sum / n);
        int minX = s.width, minY = s.height, maxX = -1, maxY = -1;
        for (int y = 0; y < s.height; y++) {
            for (int x = 0; x < s.width; x++) {
                if (Math.abs((s.gray[y * s.width + x] & 0xff) - background) > 48) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return HCI_ERR_ENGINE_FAILED;
        }
        corners.setCorners(new OcrCornersResult.Point(minX, minY), new OcrCornersResult.Point(maxX, minY),
                new OcrCornersResult.Point(maxX, maxY), new OcrCornersResult.Point(minX, maxY), 0);
        return HCI_ERR_NONE;
    }

    public static synchronized int hciOcrLoadTemplate(String config, OcrTemplateId templateId) {
        if (templateId == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        templateId.setTemplateId(nextTemplateId++);
        return HCI_ERR_NONE;
    }

    public static synchronized int hciOcrUnloadTemplate(OcrTemplateId templateId) {
        return templateId == null ? HCI_ERR_PARAM_INVALID : HCI_ERR_NONE;
    }

    private static OcrSession sessionOf(Session session) {
        return (session != null && session.state instanceof OcrSession) ? (OcrSession) session.state : null;
    }

    private static String tesseract(OcrSession s, int left, int top, int width, int height) {
        try {
            ITessAPI.TessBaseAPI api = engine();
            if (api == null) {
                return null;
            }
            ByteBuffer buf = ByteBuffer.allocateDirect(s.gray.length);
            buf.put(s.gray);
            buf.flip();
            TessAPI.INSTANCE.TessBaseAPISetImage(api, buf, s.width, s.height, 1, s.width);
            TessAPI.INSTANCE.TessBaseAPISetRectangle(api, left, top, width, height);
            Pointer p = TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(api);
            String text = p == null ? "" : p.getString(0, "UTF-8");
            if (p != null) {
                TessAPI.INSTANCE.TessDeleteText(p);
            }
            TessAPI.INSTANCE.TessBaseAPIClear(api);
            return text;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ITessAPI.TessBaseAPI engine() {
        if (engine == null) {
            if (System.getProperty("jna.library.path") == null) {
                // Debian keeps libtesseract.so.5 in the multiarch folder.
                String arch = System.getProperty("os.arch", "");
                String dir = arch.contains("aarch64") || arch.contains("arm64") ? "aarch64-linux-gnu" : "x86_64-linux-gnu";
                System.setProperty("jna.library.path", "/usr/lib/" + dir);
            }
            ITessAPI.TessBaseAPI api = TessAPI.INSTANCE.TessBaseAPICreate();
            String dataPath = null;
            File debian = new File("/usr/share/tesseract-ocr/5/tessdata");
            if (System.getenv("TESSDATA_PREFIX") == null && debian.isDirectory()) {
                dataPath = debian.getPath();
            }
            if (TessAPI.INSTANCE.TessBaseAPIInit3(api, dataPath, LANGUAGES) != 0) {
                TessAPI.INSTANCE.TessBaseAPIDelete(api);
                return null;
            }
            engine = api;
        }
        return engine;
    }

    private static final Pattern CJK_SPACE = Pattern.compile("(?<=[\\u3000-\\u9fff\\uff00-\\uffef])[ \\t]+(?=[\\u3000-\\u9fff\\uff00-\\uffef])");

    /** Drops the spaces Tesseract puts between Chinese characters, and empty lines. */
    static String cleanText(String text) {
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\\r?\\n")) {
            String l = CJK_SPACE.matcher(line).replaceAll("").trim();
            if (!l.isEmpty()) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(l);
            }
        }
        return out.toString();
    }

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Pattern URL = Pattern.compile("((https?://)?www\\.[^\\s,;]+|https?://[^\\s,;]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9][0-9 ()\\-]{5,}[0-9]");
    private static final Pattern MOBILE = Pattern.compile("(\\+?86)?1[3-9][0-9]{9}");
    private static final Pattern LABEL = Pattern.compile("^[A-Za-z\\u4e00-\\u9fff .-]{0,12}[:：]\\s*");

    /** Turns the lines of a card into cell XML, each line classified by its form. */
    static String toCardXml(String text) {
        List<String[]> cells = new ArrayList<>();
        String name = null;
        for (String line : text.split("\n")) {
            String lower = line.toLowerCase();
            String value = LABEL.matcher(line).replaceFirst("");
            Matcher m;
            if ((m = EMAIL.matcher(line)).find()) {
                cells.add(new String[]{"email", m.group()});
            } else if ((m = URL.matcher(line)).find()) {
                cells.add(new String[]{"url", m.group()});
            } else if ((m = PHONE.matcher(line)).find() && m.group().replaceAll("[^0-9]", "").length() >= 7) {
                String number = m.group().trim();
                String digits = number.replaceAll("[^0-9+]", "");
                String item;
                if (lower.contains("fax") || line.contains("传真")) {
                    item = "fax";
                } else if (lower.contains("mob") || lower.contains("cell") || line.contains("手机") || MOBILE.matcher(digits).matches()) {
                    item = "tel_cell";
                } else {
                    item = "tel";
                }
                cells.add(new String[]{item, number});
            } else if (lower.startsWith("qq") || lower.contains("wechat") || line.contains("微信")) {
                cells.add(new String[]{"impp", value});
            } else if (line.contains("地址") || line.matches(".*[路街道号室楼层].*") || lower.matches(".*\\b(address|street|road|st\\.|rd\\.|avenue|ave\\.|floor|room|district)\\b.*")) {
                cells.add(new String[]{"adr", value});
            } else if (line.matches(".*(公司|集团|银行|大学|学院|研究所|中心|事务所).*") || lower.matches(".*\\b(co\\.|ltd|inc\\.?|corp\\.?|company|limited|group|gmbh|llc)\\b.*")) {
                cells.add(new String[]{"org", value});
            } else if (line.matches(".*(部|处|科|室)$") || lower.matches(".*\\bdepartment\\b.*|.*\\bdept\\.?.*")) {
                cells.add(new String[]{"department", value});
            } else if (line.matches(".*(经理|总监|主管|工程师|总裁|董事|主任|助理|专员|顾问|设计师|总经理|教授|老师|秘书|代表).*")
                    || lower.matches(".*\\b(manager|director|engineer|president|ceo|cto|cfo|officer|assistant|consultant|designer|sales|developer|architect|head|lead|secretary)\\b.*")) {
                cells.add(new String[]{"title", value});
            } else if (name == null && (line.matches("[\\u4e00-\\u9fff]{2,4}") || line.matches("[A-Z][a-zA-Z'.-]+( [A-Z][a-zA-Z'.-]+){1,2}"))) {
                name = line;
                cells.add(new String[]{"name", line});
            } else {
                cells.add(new String[]{"memo", line});
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bizcard>\n");
        for (String[] cell : cells) {
            xml.append("  <cell item=\"").append(cell[0]).append("\"><result text=\"")
                    .append(escape(cell[1])).append("\"/></cell>\n");
        }
        return xml.append("</bizcard>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
