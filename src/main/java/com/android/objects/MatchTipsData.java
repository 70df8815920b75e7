/*
 * Gson model holding only a tip's title, read from "title".
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

public class MatchTipsData {
    @SerializedName("title")
    public String title;
}
