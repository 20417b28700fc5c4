/*
 * Declares a callback that receives a cancellation cause, which may be null, and a wrapper that
 * forwards the cause to a plain function.
 */
package kotlinx.coroutines

internal interface CancelHandler : NotCompleted {
    fun invoke(cause: Throwable?)

    internal class UserSupplied(
        private val handler: Function1<Throwable?, Unit>
    ) : CancelHandler {
        override fun invoke(cause: Throwable?) { handler.invoke(cause) }
        override fun toString() = "CancelHandler.UserSupplied[${handler.classSimpleName}@${hexAddress}]"
    }
}
