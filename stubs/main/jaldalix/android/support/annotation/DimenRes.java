/*
 * Stand-in for the relocated support library's @DimenRes annotation (outside code, not served).
 */
package jaldalix.android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DimenRes {
}
