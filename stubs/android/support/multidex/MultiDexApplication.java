// Stand-in for the support library's multidex MultiDexApplication (served only as an AAR): an
// Application; this host loads all classes without multidex.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
