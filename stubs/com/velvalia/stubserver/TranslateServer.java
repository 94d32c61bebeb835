// Stand-in for the maker's translation server (called by translate.model.net.TranslateEngine):
// POST /translate, header "type" = CHINESE2ENGLISH | ENGLISH2CHINESE | CHINESE2WEI | WEI2CHINESE,
// body = UTF-8 text; replies {"code":0,"result":"..."} or {"code":n,"message":"..."}.
// No served package translates Chinese, so it translates word by word from a small glossary
// (longest match first for Chinese); words outside the glossary are kept as they are.
package com.velvalia.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each POST is answered by trimming its body, passing it with the type header to translate, and
 * wrapping the result or an error code in JSON; any other method gets 405 with no body. translate
 * sends Chinese input to fromChinese, which tries at most four characters at each position,
 * longest first. It sends the other directions to toChinese, which inverts the glossary and keeps
 * the first Chinese key when two keys share a value. Only glossary words are converted; all other
 * words and punctuation are passed through as they are.
 */
public class TranslateServer {
    public static final int PORT = 18082;

    /** Chinese → English. */
    public static final Map<String, String> ZH_EN = new LinkedHashMap<>();
    /** Chinese → Uyghur (Arabic script). */
    public static final Map<String, String> ZH_UG = new LinkedHashMap<>();

    static {
        String[][] en = {
                {"你好", "hello"}, {"世界", "world"}, {"我们", "we"}, {"我", "I"}, {"你", "you"},
                {"他", "he"}, {"她", "she"}, {"爱", "love"}, {"喜欢", "like"}, {"今天", "today"},
                {"明天", "tomorrow"}, {"天气", "weather"}, {"很", "very"}, {"好", "good"},
                {"谢谢", "thanks"}, {"早上", "morning"}, {"晚上", "evening"}, {"中国", "China"},
                {"朋友", "friend"}, {"是", "is"}, {"学生", "student"}, {"老师", "teacher"},
                {"吃", "eat"}, {"饭", "rice"}, {"水", "water"}, {"书", "book"}, {"去", "go"},
                {"学校", "school"}, {"家", "home"}, {"再见", "goodbye"}, {"一", "one"},
                {"二", "two"}, {"三", "three"}, {"大", "big"}, {"小", "small"}, {"猫", "cat"},
                {"狗", "dog"}, {"苹果", "apple"}, {"电脑", "computer"}, {"手机", "phone"},
                {"向前", "forward"}, {"向后", "back"}, {"十", "ten"}, {"米", "meters"},
        };
        for (String[] p : en) {
            ZH_EN.put(p[0], p[1]);
        }
        String[][] ug = {
                {"你好", "ياخشىمۇسىز"}, {"谢谢", "رەھمەت"}, {"朋友", "دوست"}, {"我", "مەن"},
                {"你", "سىز"}, {"是", "بولسا"}, {"好", "ياخشى"}, {"今天", "بۈگۈن"},
                {"明天", "ئەتە"}, {"水", "سۇ"}, {"书", "كىتاب"}, {"家", "ئۆي"},
                {"学校", "مەكتەپ"}, {"老师", "ئوقۇتقۇچى"}, {"学生", "ئوقۇغۇچى"}, {"再见", "خەير خوش"},
        };
        for (String[] p : ug) {
            ZH_UG.put(p[0], p[1]);
        }
    }

    public HttpServer server;

    public void install(HttpServer server) {
        server.createContext("/translate", this::handle);
    }

    /** Starts its own server on 127.0.0.1:port (0 for a free one). */
    public TranslateServer start(int port) throws IOException {
        server = StubHttp.create(port);
        install(server);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        String type = ex.getRequestHeaders().getFirst("type");
        String text = StubHttp.body(ex).trim();
        if (!"POST".equals(ex.getRequestMethod())) {
            StubHttp.send(ex, 405, null, new byte[0]);
            return;
        }
        if (text.isEmpty()) {
            reply.addProperty("code", 1);
            reply.addProperty("message", "翻译内容为空");
        } else {
            String result = translate(text, type);
            if (result == null) {
                reply.addProperty("code", 2);
                reply.addProperty("message", "不支持的翻译方向: " + type);
            } else {
                reply.addProperty("code", 0);
                reply.addProperty("result", result);
            }
        }
        StubHttp.send(ex, 200, "application/json; charset=utf-8", reply.toString());
    }

    /** Word by word in the given direction; null for an unknown direction. */
    public static String translate(String text, String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "CHINESE2ENGLISH":
                return fromChinese(text, ZH_EN, " ");
            case "CHINESE2WEI":
                return fromChinese(text, ZH_UG, " ");
            case "ENGLISH2CHINESE":
                return toChinese(text.toLowerCase(Locale.ROOT), ZH_EN);
            case "WEI2CHINESE":
                return toChinese(text, ZH_UG);
            default:
                return null;
        }
    }

    /** Longest glossary match at each place; other characters pass through. */
    public static String fromChinese(String text, Map<String, String> glossary, String sep) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String match = null;
            for (int end = Math.min(text.length(), i + 4); end > i; end--) {
                if (glossary.containsKey(text.substring(i, end))) {
                    match = text.substring(i, end);
                    break;
                }
            }
            String piece = match != null ? glossary.get(match) : text.substring(i, i + 1);
            if (match != null || !Character.isWhitespace(piece.charAt(0))) {
                boolean word = match != null || Character.isLetterOrDigit(piece.charAt(0));
                if (out.length() > 0 && word && out.charAt(out.length() - 1) != ' ') {
                    out.append(sep);
                }
                out.append(piece);
            }
            i += match != null ? match.length() : 1;
        }
        return out.toString();
    }

    /** Each word looked up in reverse; punctuation kept. */
    public static String toChinese(String text, Map<String, String> glossary) {
        Map<String, String> reverse = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : glossary.entrySet()) {
            reverse.putIfAbsent(e.getValue().toLowerCase(Locale.ROOT), e.getKey());
        }
        StringBuilder out = new StringBuilder();
        for (String token : text.split("(?<=[\\s\\p{Punct}])|(?=[\\s\\p{Punct}])")) {
            if (token.isBlank()) {
                continue;
            }
            String zh = reverse.get(token);
            if (zh != null) {
                out.append(zh);
            } else {
                if (out.length() > 0 && Character.isLetterOrDigit(token.charAt(0))) {
                    out.append(' ');
                }
                out.append(token);
            }
        }
        return out.toString();
    }
}
