/*
 * Holds one public static key name that other code can read or reassign.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ah;

public class GoogleTokenConfig {
    public static String idTokenKey = "Google_idToken";
}
