package app.core

/** A callback with one argument; Kotlin callers pass lambdas, Java callers call invoke(x). */
fun interface OneArgFunction {
    fun invoke(parameter: Any?): Any?
}
