package zenvizo.util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The change history of a class: each date goes with the reason at the same position.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassVersion {
    String[] date();
    String[] reason();
}
