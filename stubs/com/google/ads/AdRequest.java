// Stand-in for the Google AdMob SDK's AdRequest: an ad request with no settings.
package com.google.ads;

public class AdRequest {
}
