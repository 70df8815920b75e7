package com.android.objects;

import com.garlatro.cricketLiveLine.livescoreline.livetips.bo.c;

public class MatchScoreData {
    @c(a = "title")
    public String title;
    @c(a = "score")
    public String score;
    @c(a = "striker_bats_men")
    public String striker_bats_men;
    @c(a = "non_striker_bats_men")
    public String non_striker_bats_men;
    @c(a = "bowler_name")
    public String bowler_name;
    @c(a = "teamA")
    public String teamA;
    @c(a = "teamB")
    public String teamB;
    @c(a = "total_balls")
    public String total_balls;
    @c(a = "overs")
    public String overs;
    @c(a = "wicketA")
    public String wicketA;
    @c(a = "wicketB")
    public String wicketB;
    @c(a = "striker_runs")
    public String striker_runs;
    @c(a = "striker_balls")
    public String striker_balls;
    @c(a = "non_striker_runs")
    public String non_striker_runs;
    @c(a = "non_striker_balls")
    public String non_striker_balls;
}
