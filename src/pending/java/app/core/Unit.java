/*
 * Stateless singleton whose only behaviour is returning a fixed string from toString.
 */
package app.core;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override
    public final String toString() {
        return "x.TB";
    }
}
