// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.Session: a handle that an
// engine fills when a session starts (see the engine stand-ins beside it).
package com.velvalia.hcicloudsdk.common;

public class Session {
    private static int nextId = 1;

    private final int id;
    /** Engine-side state of the session; set by the engine that started it. */
    public Object state;

    public Session() {
        synchronized (Session.class) {
            id = nextId++;
        }
    }

    public int getSessionId() {
        return id;
    }
}
