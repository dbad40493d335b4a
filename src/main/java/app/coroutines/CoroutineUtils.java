package app.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Helpers that start coroutines through their interceptor and report failures
 * thrown while starting to a completion continuation.
 */
public final class CoroutineUtils {

    /**
     * Starts the given continuation with Unit through its interceptor. If starting
     * throws, the failure is delivered to the outer continuation instead.
     */
    public static final void resumeSafely(final Continuation<? super Unit> continuation, final Continuation<?> outerContinuation) {
        // resumeSafely passes null where startCoroutineCatching passes onCancellation, so no
        // cancellation handler is attached here.
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE, null);
        } catch (Throwable t) {
            // Report the failure to the outer continuation
            outerContinuation.resumeWith(ResultKt.createFailure(t));
        }
    }

    /**
     * Creates a coroutine from the block and receiver and starts it through its interceptor.
     * Any exception thrown while doing so is delivered to the completion.
     */
    public static <R, T> void startCoroutineCatching(final Function2<? super R, ? super Continuation<? super T>, ?> block, final R receiver, final Continuation<? super T> completion, final Function1<? super Throwable, Unit> onCancellation) {
        try {
            final Continuation<Unit> coroutine = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(coroutine, Unit.INSTANCE, onCancellation);
        } catch (Throwable t) {
            // Throwable is caught, so errors as well as exceptions go to the completion and never
            // propagate to the caller.
            completion.resumeWith(ResultKt.createFailure(t));
        }
    }

}
