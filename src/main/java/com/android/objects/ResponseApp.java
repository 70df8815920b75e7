package com.android.objects;

import com.garlatro.cricketLiveLine.livescoreline.livetips.bo.c;

import java.io.Serializable;

/**
 * App config response. The field initialisers act as defaults for keys missing from the payload,
 * assuming the mapper keeps them.
 */
public class ResponseApp implements Serializable {
    /**
     * The names used in Java differ from the mapped keys, for example current_version_code is read
     * from "current_app_version".
     */
    @c(a = "current_app_version")
    public int current_version_code;
    @c(a = "is_update")
    public int update_app;
    @c(a = "update_app_url")
    public String update_url;
    @c(a = "set_cancelable")
    public int set_cancelable = 1;
    @c(a = "show_progress")
    public int show_progress = 0;
    @c(a = "interstitial_position")
    public int interstitial_position = 5;

    @c(a = "google_delay_add_with_display")
    public int google_delay_add_with_display = 0;
    /**
     * 30000 ms, 30 seconds, by default.
     */
    @c(a = "impressions_interval")
    public long impressions_interval = 30000L;

    /**
     * Default range 100 to 500 ms; the minimum should not exceed the maximum.
     */
    @c(a = "min_check_process_ad_interval")
    public long min_check_process_ad_interval = 100L;
    @c(a = "max_check_process_ad_interval")
    public long max_check_process_ad_interval = 500L;

}
