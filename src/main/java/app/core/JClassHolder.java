package app.core;

/**
 * Gives the Java class a ClassReference stands for.
 */
public interface JClassHolder {
    Class getJClass();
}
