// Stand-in for the relocated support library (jaldalix.android.support.v4.app.FragmentManager):
// the called members, handed on to the platform's android.app.FragmentManager.
package jaldalix.android.support.v4.app;

import android.app.FragmentTransaction;

public class FragmentManager {

    private final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return platform.beginTransaction();
    }

    public boolean executePendingTransactions() {
        return platform.executePendingTransactions();
    }

    public int getBackStackEntryCount() {
        return platform.getBackStackEntryCount();
    }

    public void popBackStack() {
        platform.popBackStack();
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) platform.findFragmentByTag(tag);
    }
}
