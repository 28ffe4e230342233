// Stands in for ButterKnife's @BindDimen (8.x), kept at run time for the classes bound by reflection.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds an int field to the dimension resource with the given id, in pixels.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindDimen {
    int value();
}
