// Stand-in for the support library's multidex MultiDex (served only as an AAR): install has
// nothing to do on this host, which loads all classes without extra dex files.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
	public static void install(Context context) {
	}
}
