/*
 * Stand-in for an AdMob request (com.google.ads): carries nothing, since no ad is fetched.
 */
package com.google.ads;

public class AdRequest {
}
