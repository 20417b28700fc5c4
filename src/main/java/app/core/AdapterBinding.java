/*
 * Runtime-retained annotation naming a class in value, with a nullSafe flag that defaults to true.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AdapterBinding {
    Class<?> value();

    boolean nullSafe() default true;
}
