/*
 * Gson model of a match's market rates and session values for both sides, plus the favourite. All
 * fields are strings, and each is null when its key is missing.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

public class SessionScoreData {
    @SerializedName("favourite")
    public String favourite;
    @SerializedName("market_rate_a")
    public String market_rate_a;
    @SerializedName("market_rate_b")
    public String market_rate_b;

    @SerializedName("market_session_a")
    public String market_session_a;
    @SerializedName("market_session_b")
    public String market_session_b;
    @SerializedName("market_session_over")
    public String market_session_over;

    @SerializedName("session_run_a")
    public String session_run_a;
    @SerializedName("session_run_b")
    public String session_run_b;
}
