/*
 * log discards its tag and message, so every call to it has no effect.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ah;

public class Logger {
    public static void log(String tag, String msg) {
    }
}
