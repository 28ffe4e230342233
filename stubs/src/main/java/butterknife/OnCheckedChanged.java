// Stands in for ButterKnife's @OnCheckedChanged (7.x/8.x), kept at run time for the classes bound by reflection.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls the method when one of the CompoundButtons is checked or unchecked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnCheckedChanged {
    int[] value();
}
