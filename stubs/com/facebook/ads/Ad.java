// Stand-in for Facebook Audience Network's Ad (an ad service).
package com.facebook.ads;

public interface Ad {
}
