package app.coroutines

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes [completion] with [e] as a failure and then rethrows [e].
 */
private fun resumeWithFailure(completion: Continuation<*>, e: Throwable)
{
    // The completion is resumed first, so the waiting side sees the failure before the throw below
    // unwinds the caller.
    completion.resumeWith(Result.failure(e))
    // Rethrowing means this function never returns normally, and the starter also gets the error.
    throw e
}

/**
 * Intercepts this continuation and resumes it with [Unit] in cancellable mode.
 * If that fails, [fatalCompletion] is resumed with the failure.
 */
@kotlinx.coroutines.InternalCoroutinesApi
public fun Continuation<Unit>.resumeIntercepted(fatalCompletion: Continuation<*>)
{
    try
    {
        // intercepted() routes the resume through the context's dispatcher, so the body may run
        // later or on another thread.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable)
    {
        resumeWithFailure(fatalCompletion, e)
    }
}

/**
 * Creates the coroutine for this block, intercepts it and starts it in cancellable mode.
 * If starting fails, [completion] is resumed with the failure.
 */
@kotlinx.coroutines.InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
try
{
    // Any throw from creating or dispatching the coroutine reaches the catch below.
    createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
} catch (e: Throwable)
{
    resumeWithFailure(completion, e)
}

/**
 * Creates the coroutine for this block with the given [receiver], intercepts it and starts it
 * in cancellable mode, passing [onCancellation] on to the cancellable resume.
 * If starting fails, [completion] is resumed with the failure.
 */
@kotlinx.coroutines.InternalCoroutinesApi
public fun <R, T> (suspend R.() -> T).startCoroutineCancellableWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
try
{
    // A null onCancellation means no handler is run on cancellation.
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
} catch (e: Throwable)
{
    resumeWithFailure(completion, e)
}
