/*
 * Runtime-retained method marker that PermissionRequest finds by reflection to report granted
 * permissions; value must equal the request code and defaults to 0.
 */
package app.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PermissionGranted {

    int value() default 0;
}
