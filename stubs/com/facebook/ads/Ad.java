// Stand-in for Facebook Audience Network's Ad: the ad service is not rebuilt here.
package com.facebook.ads;

/**
 * Empty, unlike the library's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}
