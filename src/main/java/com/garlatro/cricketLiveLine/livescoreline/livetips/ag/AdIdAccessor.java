/*
 * Static entry points for the six decoded codes; each call builds a new AdIdProvider and decodes
 * again, so nothing is cached.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ag;

public class AdIdAccessor {


    public static String getPrimaryCode() {
        return new AdIdProvider().getPrimaryCode();
    }

    public static String getSecondaryCode() {
        return new AdIdProvider().getSecondaryCode();
    }

    public static String getTertiaryCode() {
        return new AdIdProvider().getTertiaryCode();
    }

    public static String getQuaternaryCode() {
        return new AdIdProvider().getQuaternaryCode();
    }

    public static String getQuinaryCode() {
        return new AdIdProvider().getQuinaryCode();
    }

    public static String getSenaryCode() {
        return new AdIdProvider().getSenaryCode();
    }

}
