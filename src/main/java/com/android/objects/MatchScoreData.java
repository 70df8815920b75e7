/*
 * Gson model for one live score update: title, team names, score, wickets, overs and ball counts,
 * and the current batsmen and bowler, all kept as strings as received.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

public class MatchScoreData {
    @SerializedName("title")
    public String title;
    @SerializedName("score")
    public String score;
    /**
     * Gson matches fields by these keys, so a key missing from the JSON leaves its field null.
     */
    @SerializedName("striker_bats_men")
    public String striker_bats_men;
    @SerializedName("non_striker_bats_men")
    public String non_striker_bats_men;
    @SerializedName("bowler_name")
    public String bowler_name;
    @SerializedName("teamA")
    public String teamA;
    @SerializedName("teamB")
    public String teamB;
    @SerializedName("total_balls")
    public String total_balls;
    @SerializedName("overs")
    public String overs;
    @SerializedName("wicketA")
    public String wicketA;
    @SerializedName("wicketB")
    public String wicketB;
    @SerializedName("striker_runs")
    public String striker_runs;
    @SerializedName("striker_balls")
    public String striker_balls;
    @SerializedName("non_striker_runs")
    public String non_striker_runs;
    @SerializedName("non_striker_balls")
    public String non_striker_balls;
}
