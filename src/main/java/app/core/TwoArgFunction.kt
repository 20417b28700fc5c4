package app.core

/** A callback with two arguments; Kotlin callers pass lambdas, Java callers call invoke(a, b). */
fun interface TwoArgFunction {
    fun invoke(parameter1: Any?, parameter2: Any?): Any?
}
