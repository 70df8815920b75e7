package com.android.objects;

import com.garlatro.cricketLiveLine.livescoreline.livetips.bo.c;

public class SessionScoreData {
    /**
     * Market rates and session values stay strings exactly as received; no number format is
     * enforced.
     */
    @c(a = "favourite")
    public String favourite;
    @c(a = "market_rate_a")
    public String market_rate_a;
    @c(a = "market_rate_b")
    public String market_rate_b;

    @c(a = "market_session_a")
    public String market_session_a;
    @c(a = "market_session_b")
    public String market_session_b;
    @c(a = "market_session_over")
    public String market_session_over;

    @c(a = "session_run_a")
    public String session_run_a;
    @c(a = "session_run_b")
    public String session_run_b;
}
