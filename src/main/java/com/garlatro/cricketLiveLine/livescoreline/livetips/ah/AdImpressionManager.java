/*
 * Gates ad display with two rules kept in shared preferences: a minimum time between impressions,
 * and a counter of progress events that must reach a threshold. canShowImpression compares the
 * current time with a stored timestamp. incrementAdCounter, canShowAd and resetAdCounter form a
 * count, test and reset cycle on progress_ad_counter against interstitial_position. The Logger.log
 * calls only trace these values.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ah;

import android.content.Context;

public class AdImpressionManager {

    /**
     * Tag passed to every Logger.log call in this class; public and not final.
     */
    public static String tag = "LocalBaseActivity";

    public static boolean canShowImpression(Context context) {

        long previous_ad_impressions_interval = PrefUtils.getLong(context, "previous_load_add_timemills", 0);
        long set_ad_impressions_interval = PrefUtils.getLong(context, "impressions_interval", 0);

        boolean can_ad_impression = true;
        Logger.log(tag, "*********** canAdImpressionsInterval *********");
        Logger.log(tag, "previous_ad_impressions_interval:" + previous_ad_impressions_interval);
        Logger.log(tag, "set_ad_impressions_interval:" + set_ad_impressions_interval);
        Logger.log(tag, "difference:" + (System.currentTimeMillis() - previous_ad_impressions_interval));
        // An interval of 0, the default when unset, turns the check off. Otherwise, with a stored
        // time of 10000, an interval of 3000 and a current time of 12000, the gap of 2000 is below
        // 3000 and the result is false; at 13000 it is true.
        if (set_ad_impressions_interval != 0) {
            if (!(System.currentTimeMillis() - previous_ad_impressions_interval >= set_ad_impressions_interval)) {
                can_ad_impression = false;
            }
        }
        Logger.log(tag, "can_ad_impression:" + can_ad_impression);
        Logger.log(tag, "*********** canAdImpressionsInterval *********");
        return can_ad_impression;
    }


    public static void resetAdCounter(Context context) {
        try {
            // Sets the counter to 0; the reads that follow only feed the log.
            PrefUtils.putInt(context, "progress_ad_counter", 0);
            int progress_ad_counter = PrefUtils.getInt(context, "progress_ad_counter", 0);
            int interstitial_position = PrefUtils.getInt(context, "interstitial_position", 5);

            Logger.log(tag, "*********** resetAdCounter *********");
            Logger.log(tag, "resetAdCounter progress_ad_counter:" + progress_ad_counter);
            Logger.log(tag, "resetAdCounter interstitial_position:" + interstitial_position);
            Logger.log(tag, "*********** resetAdCounter *********");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean canShowAd(Context context) {
        int progress_ad_counter = PrefUtils.getInt(context, "progress_ad_counter", 0);
        int interstitial_position = PrefUtils.getInt(context, "interstitial_position", 5);
        Logger.log(tag, "*********** canShowAd *********");
        Logger.log(tag, "canShowAd progress_ad_counter:" + progress_ad_counter);
        Logger.log(tag, "canShowAd interstitial_position:" + interstitial_position);
        // Default threshold is 5: counts 0 to 4 give false and 5 or more give true, so with the
        // default the fifth increment after a reset makes this true.
        if (progress_ad_counter >= interstitial_position) {
            Logger.log(tag, "*********** canShowAd *********");
            return true;
        } else {
            Logger.log(tag, "*********** canShowAd *********");
            return false;
        }
    }

    public static void incrementAdCounter(Context context) {
        int progress_ad_counter = PrefUtils.getInt(context, "progress_ad_counter", 0);
        progress_ad_counter = progress_ad_counter + 1;

        // apply updates the in-memory preferences at once, so the read-back below already sees the
        // new value.
        PrefUtils.putInt(context, "progress_ad_counter", progress_ad_counter);
        progress_ad_counter = PrefUtils.getInt(context, "progress_ad_counter", 0);
        int interstitial_position = PrefUtils.getInt(context, "interstitial_position", 5);

        Logger.log(tag, "*********** incrementAdCounter *********");
        Logger.log(tag, "incrementAdCounter progress_ad_counter:" + progress_ad_counter);
        Logger.log(tag, "incrementAdCounter interstitial_position:" + interstitial_position);
        Logger.log(tag, "*********** incrementAdCounter *********");
    }

}
