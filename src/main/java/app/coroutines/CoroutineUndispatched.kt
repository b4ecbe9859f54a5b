@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs this block immediately on the current thread inside the thread context of [completion].
 * A failure while starting resumes [completion] with that failure; a direct result resumes it with the value.
 */
@kotlinx.coroutines.InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>): Unit
{
    // All later resumes go to the continuation returned by the probe, which can differ from
    // completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try
    {
        val context = completion.context
        // Installs completion's thread context elements for the part of the block that runs
        // synchronously here.
        val oldValue = updateThreadContext(context, null)
        try
        {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally
        {
            // Restored in finally, so the thread gets its previous values back whether the block
            // returns, suspends or throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable)
    {
        // A throw before the first suspension completes the coroutine with a failure instead of
        // reaching the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // On suspension the block resumes the completion itself later, so resuming here too would
    // complete it twice.
    if (value !== COROUTINE_SUSPENDED)
    {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs this block with the given [receiver] immediately on the current thread inside the thread context of [completion].
 * A failure while starting resumes [completion] with that failure; a direct result resumes it with the value.
 */
@kotlinx.coroutines.InternalCoroutinesApi
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatchedWithReceiver(receiver: R, completion: Continuation<T>): Unit
{
    // Same steps as startCoroutineUndispatched, with receiver bound to the block.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try
    {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try
        {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally
        {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable)
    {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED)
    {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] immediately and completes this coroutine with its result,
 * returning [COROUTINE_SUSPENDED] when the block suspends or the coroutine waits for its children.
 */
@kotlinx.coroutines.InternalCoroutinesApi
internal fun <T, R> (ScopeCoroutine<T>).undispatchedResult(
    receiver: R,
    block: suspend R.() -> T
): Any?
{
    val result =
        try
        {
            // The scope coroutine is its own completion, so a resume after suspension completes it
            // directly.
            block.startCoroutineUninterceptedOrReturn(receiver, this)
        } catch (e: Throwable)
        {
            // A synchronous throw becomes an exceptional state and completes the coroutine like
            // any other result.
            CompletedExceptionally(e)
        }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children are still running, so the final result arrives later and the caller has to suspend.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // An exceptional completion is rethrown straight to the caller.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
