// Stand-in for Google Mobile Ads' AdView, which the code only declares: the ad service is not
// rebuilt here.
package com.google.android.gms.ads;

/**
 * A plain class here, not a view as the library's AdView is.
 */
public class AdView {
}
