// Stand-in for the relocated support library (jaldalix.android.support.v4.app.FragmentActivity):
// a platform Activity whose support fragment manager is the platform's one.
package jaldalix.android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
