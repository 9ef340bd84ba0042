// Stand-in for Google Mobile Ads' AdView (an ad service): SignupActitvity only
// declares a field of this type.
package com.google.android.gms.ads;

public class AdView {
}
