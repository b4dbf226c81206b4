// Stand-in for the Facebook Audience Network SDK's Ad: what an ad listener is told
// was loaded.
package com.facebook.ads;

public interface Ad {
}
