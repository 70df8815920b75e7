/*
 * Keeps a process-wide blocked flag that blockFor sets and a delayed task clears after the given
 * milliseconds; callers poll isBlocked. The Handler is created when the class loads and is bound
 * to that thread's Looper. The class must therefore first be used on a thread that has a Looper,
 * usually the main thread, or creating the Handler throws.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ah;

import android.os.Handler;

public class ThrottleGate {

    private static boolean blocked;
    private static Handler handler = new Handler();

    static Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            blocked = false;
        }
    };

    public static boolean isBlocked() {
        return blocked;
    }

    public static void blockFor(long ms) {
        blocked = true;

        // resetTask runs on the handler's thread after ms milliseconds and clears the flag; a
        // value of 0 or less runs it as soon as that thread is free.
        handler.postDelayed(resetTask, ms);
    }
}
