// Stand-in for the Facebook Audience Network SDK's Ad (renamed a_2): what an ad listener is told
// was loaded.
package com.facebook.ads;

public interface a_2 {
}
