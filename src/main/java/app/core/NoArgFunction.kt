package app.core

/** A callback without arguments; Kotlin callers pass lambdas, Java callers call invoke(). */
fun interface NoArgFunction {
    fun invoke(): Any?
}
