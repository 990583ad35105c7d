// Stand-in for Facebook Audience Network's AdError: the ad service is not rebuilt here.
package com.facebook.ads;

/**
 * Has no members, unlike the library's AdError, which carries an error code and message.
 */
public class AdError {
}
