// Stands in for ButterKnife's @OnPageChange (7.x/8.x), kept at run time for the classes bound by reflection.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls the method when one of the ViewPagers selects a page.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPageChange {
    int[] value();
}
