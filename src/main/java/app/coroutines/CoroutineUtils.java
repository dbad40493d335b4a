package app.coroutines;

import c7.d_2;

import d7.b_2;

import k7.l_2;
import k7.p_2;

import kotlinx.coroutines.internal.f_2;

import z6.i_2;
import z6.j_2;
import z6.m_2;

/**
 * Helpers that start coroutines through their interceptor and report failures
 * thrown while starting to a completion continuation.
 */
public final class CoroutineUtils {

    /**
     * Starts the given continuation with Unit through its interceptor. If starting
     * throws, the failure is delivered to the outer continuation instead.
     */
    public static final void resumeSafely(final d_2<? super m_2> continuation, final d_2<?> outerContinuation) {
        // resumeSafely passes null where startCoroutineCatching passes onCancellation, so no
        // cancellation handler is attached here.
        try {
            f_2.c(b_2.b(continuation), i_2.a(m_2.a), null, 2, null);
        } catch (Throwable t) {
            // Report the failure to the outer continuation
            outerContinuation.c(i_2.a(j_2.a(t)));
        }
    }

    /**
     * Creates a coroutine from the block and receiver and starts it through its interceptor.
     * Any exception thrown while doing so is delivered to the completion.
     */
    public static <R, T> void startCoroutineCatching(final p_2<? super R, ? super d_2<? super T>, ?> block, final R receiver, final d_2<? super T> completion, final l_2<? super Throwable, m_2> onCancellation) {
        try {
            final d_2<m_2> coroutine = b_2.b(b_2.a(block, receiver, completion));
            f_2.b(coroutine, i_2.a(m_2.a), onCancellation);
        } catch (Throwable t) {
            // Throwable is caught, so errors as well as exceptions go to the completion and never
            // propagate to the caller.
            completion.c(i_2.a(j_2.a(t)));
        }
    }

}
