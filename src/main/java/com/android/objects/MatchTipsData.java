package com.android.objects;

import com.garlatro.cricketLiveLine.livescoreline.livetips.bo.c;

public class MatchTipsData {
    /**
     * Maps the "title" key of a tips entry.
     */
    @c(a = "title")
    public String title;
}
