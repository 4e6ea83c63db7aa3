// Stand-in for the relocated support library (jaldalix.android.support.v4.app.Fragment): the
// platform's android.app.Fragment, which has every member the callers use.
package jaldalix.android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
