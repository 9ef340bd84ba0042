// Stand-in for Facebook Audience Network's AdError (an ad service): no fill.
package com.facebook.ads;

public class AdError {
    AdError() {
    }
}
