package app.core

/** A callback with three arguments; Kotlin callers pass lambdas, Java callers call invoke(a, b, c). */
fun interface ThreeArgFunction {
    fun invoke(parameter1: Any?, parameter2: Any?, parameter3: Any?): Any?
}
