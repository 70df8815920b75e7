// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: names the network that request extras are for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
