package jaldalix.optional.aweme;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

/**
 * The aweme area's styleables, for when the app's R has none: each array holds the attr ids by
 * name, in the order of the styleable's indexes.
 */
public class AwemeStyleable {
    /** RoundedView: index 0 is rounded_radius. */
    public static final int[] RoundedView = {DynamicR.getResId("rounded_radius", "attr")};
}
