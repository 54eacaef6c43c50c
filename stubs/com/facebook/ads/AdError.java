/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here:
 * it has only the members the app calls, and no ad ever loads, so nothing is shown.
 */
package com.facebook.ads;

public class AdError {
}
