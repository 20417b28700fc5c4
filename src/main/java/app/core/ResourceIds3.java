/*
 * Holds one mutable static int resource identifier, abc_vector_test.
 */
package app.core;

public abstract class ResourceIds3 {
    public static int abc_vector_test = 2131230798;
}
