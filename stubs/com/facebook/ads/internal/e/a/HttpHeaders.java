// Stand-in for the Facebook Audience Network SDK's internal HTTP headers map.
package com.facebook.ads.internal.e.a;

import java.util.HashMap;

public class HttpHeaders extends HashMap<String, String> {
}
