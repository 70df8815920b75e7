/*
 * Gson model holding one match title from the "title" key.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

public class MatchTitleData {
    @SerializedName("title")
    public String title;
}
