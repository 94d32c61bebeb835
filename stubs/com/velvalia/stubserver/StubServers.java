// Starts the stand-ins for the maker's servers on this machine's loopback:
// settings (update, dictionary, feedback) on http://127.0.0.1:18081, translation on
// http://127.0.0.1:18082, the multi-screen relay on ws://127.0.0.1:18083.
// usage: StubServers [--dic <cn_kb.dic file to offer: "word<TAB>pin'yin" lines>] [--feedback-log <file>]
package com.velvalia.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubServers {
    public static final int SETTINGS_PORT = 18081;

    public static void main(String[] args) throws Exception {
        String dic = null;
        String feedbackLog = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--dic".equals(args[i])) {
                dic = args[i + 1];
            } else if ("--feedback-log".equals(args[i])) {
                feedbackLog = args[i + 1];
            }
        }

        HttpServer settings = StubHttp.create(SETTINGS_PORT);
        new UpdateServer().install(settings);
        DictionaryServer dictionaries = new DictionaryServer();
        if (dic != null) {
            dictionaries.dictionaries.put("cn_kb", Files.readAllBytes(Paths.get(dic)));
        }
        dictionaries.install(settings);
        FeedbackServer feedback = new FeedbackServer();
        feedback.logFile = feedbackLog;
        feedback.install(settings);
        settings.start();
        System.out.println("settings stub servers on " + StubHttp.base(settings));

        new TranslateServer().start(TranslateServer.PORT);
        System.out.println("translation stub server on http://127.0.0.1:" + TranslateServer.PORT);
        RelayServer relay = new RelayServer(RelayServer.PORT);
        relay.start();
        System.out.println("multi-screen relay on ws://127.0.0.1:" + RelayServer.PORT + " (computer's page: http://127.0.0.1:" + RelayServer.PORT + "/pc)");
    }
}
