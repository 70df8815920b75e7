/*
 * Gson model of the app's remote settings: current version code, update flag and URL, dialog and
 * progress switches, and ad timing values. The class has a no-argument constructor, so Gson keeps
 * the initialized defaults for any key absent from the JSON. Being Serializable, it can be put in
 * an Intent or Bundle.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseApp implements Serializable {
    /**
     * JSON keys differ from field names here; for example, "is_update" fills update_app.
     */
    @SerializedName("current_app_version")
    public int current_version_code;
    @SerializedName("is_update")
    public int update_app;
    @SerializedName("update_app_url")
    public String update_url;
    @SerializedName("set_cancelable")
    public int set_cancelable = 1;
    @SerializedName("show_progress")
    public int show_progress = 0;
    @SerializedName("interstitial_position")
    public int interstitial_position = 5;

    @SerializedName("google_delay_add_with_display")
    public int google_delay_add_with_display = 0;
    @SerializedName("impressions_interval")
    public long impressions_interval = 30000L;

    @SerializedName("min_check_process_ad_interval")
    public long min_check_process_ad_interval = 100L;
    @SerializedName("max_check_process_ad_interval")
    public long max_check_process_ad_interval = 500L;

}
