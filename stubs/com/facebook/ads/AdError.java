// Stand-in for Facebook Audience Network's AdError (an ad service, not rebuilt here): no fill.
package com.facebook.ads;

public class AdError {
    AdError() {
    }
}
