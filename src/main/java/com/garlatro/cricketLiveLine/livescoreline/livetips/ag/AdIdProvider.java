/*
 * Turns the byte tables in EncodedStrings into strings and reads ad unit settings from shared
 * preferences. Each code getter builds a String from its table and passes it to decrypt. The three
 * preference getters return the stored value, or their default when the key is absent.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ag;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;

public class AdIdProvider {

    /**
     * Subtracts 4 from every char, so a char of code 70 becomes 66. Any exception, such as a null
     * data, yields the empty string, never null.
     */
    @NonNull
    private String decrypt(String data) {

        String finalCode = "";
        try {
            final char[] base = new char[data.length()];
            for (int i = 0; i < data.length(); i++) {
                final char c = (char) (data.charAt(i) - (short) 4);
                base[i] = c;
            }
            finalCode = String.valueOf(base);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalCode;
    }

    public String getPrimaryCode() {
        // new String(byte[]) uses the platform default charset. Every table value is below 128, so
        // each byte becomes one char before the shift.
        return decrypt(new String(EncodedStrings.encodedPrimary));
    }

    public String getSecondaryCode() {
        return decrypt(new String(EncodedStrings.encodedSecondary));
    }

    public String getTertiaryCode() {
        return decrypt(new String(EncodedStrings.encodedTertiary));
    }

    public String getQuaternaryCode() {
        return decrypt(new String(EncodedStrings.encodedQuaternary));
    }

    public String getQuinaryCode() {
        return decrypt(new String(EncodedStrings.encodedQuinary));
    }

    public String getSenaryCode() {
        return decrypt(new String(EncodedStrings.encodedSenary));
    }

    public String getAppId(Context activity) {
        // Keys are read from the package-named preference file through PrefUtils.getString.
        return PrefUtils.getString(activity, "google_app_id", "ca-app-pub-0000000000000000~0000000000");
    }

    public String getBannerId(Context activity) {
        return PrefUtils.getString(activity, "google_banner_id", "ca-app-pub-0000000000000000/0000000000");
    }

    public String getInterstitialId(Context activity) {
        return PrefUtils.getString(activity, "google_interstitial_id", "ca-app-pub-0000000000000000/0000000000");
    }
}
