package com.android.objects;

import com.garlatro.cricketLiveLine.livescoreline.livetips.bo.c;

public class MatchTitleData {
    /**
     * Maps the "title" key of a match title entry.
     */
    @c(a = "title")
    public String title;
}
