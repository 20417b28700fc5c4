/*
 * Holds two mutable static int values named as pooling view tag ids.
 */
package app.core;

public abstract class PoolingTags {
    public static int is_pooling_container_tag = 2131427847;
    public static int pooling_container_listener_holder_tag = 2131427987;
}
