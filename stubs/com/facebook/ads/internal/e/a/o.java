// Stand-in for the Facebook Audience Network SDK's internal HTTP headers map (renamed e.a.o).
package com.facebook.ads.internal.e.a;

import java.util.HashMap;

public class o extends HashMap<String, String> {
}
