/*
 * Checks that CoroutineUtils routes both a coroutine's result and a failure raised while starting
 * it to a continuation instead of the caller. GREET returns its value without suspending, and
 * FailingInterceptor throws as soon as interception is tried. Results come back to Java as raw
 * Kotlin Result values, which ResultKt.throwOnFailure rethrows when they hold a failure.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineUtilsTest {

    /** A completion that keeps the result it receives. */
    private static final class Completion implements Continuation<String> {
        /**
         * The context decides whether an interceptor is present. FailingInterceptor supplies one,
         * while EmptyCoroutineContext has none.
         */
        final CoroutineContext context;
        /**
         * Holds either the plain value or Kotlin's boxed failure; null until resumeWith runs.
         */
        Object result;

        Completion(final CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(final Object result) {
            this.result = result;
        }
    }

    /** An interceptor that fails, so starting a coroutine through it throws. */
    private static final class FailingInterceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        /**
         * A single shared instance, so assertSame can prove the very same exception reached the
         * completion.
         */
        static final IllegalStateException FAILURE = new IllegalStateException("no dispatcher");

        FailingInterceptor() {
            // Registering under ContinuationInterceptor.Key is what makes the coroutine machinery
            // call interceptContinuation.
            super(ContinuationInterceptor.Key);
        }

        @Override
        public <T> Continuation<T> interceptContinuation(final Continuation<? super T> continuation) {
            throw FAILURE;
        }

        @Override
        public void releaseInterceptedContinuation(final Continuation<?> continuation) {
        }
    }

    /**
     * A suspend lambda seen from Java. It never suspends and returns its value directly, e.g.
     * "world" gives "hello world".
     */
    private static final Function2<String, Continuation<? super String>, Object> GREET = (name, continuation) -> "hello " + name;

    @Test
    public void startCoroutineCatchingDeliversTheValueOrTheFailureToTheCompletion() {
        final Completion completion = new Completion(EmptyCoroutineContext.INSTANCE);
        // The last argument is null in both calls.
        CoroutineUtils.startCoroutineCatching(GREET, "world", completion, null);
        assertEquals("hello world", completion.result);

        final Completion failing = new Completion(new FailingInterceptor());
        CoroutineUtils.startCoroutineCatching(GREET, "world", failing, null);
        // The failure is not thrown to the caller; it ends up in the completion, and
        // throwOnFailure rethrows it.
        assertSame(FailingInterceptor.FAILURE, assertThrows(IllegalStateException.class, () -> ResultKt.throwOnFailure(failing.result)));
    }

    @Test
    public void resumeSafelyStartsTheCoroutineOrReportsToTheOuterContinuation() {
        final Completion completion = new Completion(EmptyCoroutineContext.INSTANCE);
        // Created unintercepted with completion as its completion, so resuming it delivers "hello
        // there" there.
        final Continuation<Unit> coroutine = IntrinsicsKt.createCoroutineUnintercepted(GREET, "there", completion);
        CoroutineUtils.resumeSafely(coroutine, completion);
        assertEquals("hello there", completion.result);

        final Completion failing = new Completion(new FailingInterceptor());
        final Completion outer = new Completion(EmptyCoroutineContext.INSTANCE);
        // This coroutine's context holds the failing interceptor, yet the failure is expected in
        // outer, the continuation passed to resumeSafely.
        CoroutineUtils.resumeSafely(IntrinsicsKt.createCoroutineUnintercepted(GREET, "there", failing), outer);
        assertSame(FailingInterceptor.FAILURE, assertThrows(IllegalStateException.class, () -> ResultKt.throwOnFailure(outer.result)));
    }
}
