/*
 * Public fields mirror one relay message's JSON keys; none has an initializer, so any field not
 * set stays null or 0.
 */
package com.velvalia.multscreeninput.bean;

/**
 * A message from the multi-screen relay, e.g. {"command":"bindToken","data":"PC"} or
 * {"command":"reconnect","online":2}.
 */
public class CommandBean {
    public String command;
    public String error;
    public String data;
    public int online;
    public int code;
}
