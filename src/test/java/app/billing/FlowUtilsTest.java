/*
 * Pins the contracts of FlowUtils' helpers: reactive-streams request accounting, power-of-two
 * sizing, the shortcut for flat-mapping sources that are also Callable, and provider loading.
 * Request counters are plain AtomicLongs, and Long.MAX_VALUE stands for an unbounded demand that
 * no addition or subtraction changes. Callable sources are built from CallablePublisher, whose
 * subscribe fails, so every path that reaches the mapper or a signal must go through call().
 * Recorder captures what reaches the subscriber.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.functions.Function;

public class FlowUtilsTest {

    @Test
    public void addCapClampsOnOverflow() {
        assertEquals(7, FlowUtils.addCap(3, 4));
        // Long.MAX_VALUE - 1 plus 5 would wrap to a negative number, so the sum is clamped to
        // Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, FlowUtils.addCap(Long.MAX_VALUE - 1, 5));
    }

    @Test
    public void requestCountersReturnOldOrNewAndKeepUnbounded() {
        AtomicLong requested = new AtomicLong(5);
        // addRequested returns the value before the addition (5, now 8), while subtractRequested
        // returns the value after it (8 - 2 = 6).
        assertEquals(5, FlowUtils.addRequested(requested, 3));
        assertEquals(8, requested.get());
        assertEquals(6, FlowUtils.subtractRequested(requested, 2));
        assertEquals(6, requested.get());

        AtomicLong unbounded = new AtomicLong(Long.MAX_VALUE);
        assertEquals(Long.MAX_VALUE, FlowUtils.addRequested(unbounded, 1));
        assertEquals(Long.MAX_VALUE, FlowUtils.subtractRequested(unbounded, 9));
        assertEquals(Long.MAX_VALUE, unbounded.get());
    }

    @Test
    public void subtractingBelowZeroReportsAndStoresZero() {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        List<Throwable> reported = new ArrayList<>();
        // The excess is reported through the current thread's uncaught-exception handler rather
        // than thrown. A collecting handler is therefore installed here, and the previous one is
        // put back in finally even if an assertion fails.
        thread.setUncaughtExceptionHandler((t, e) -> reported.add(e));
        try {
            AtomicLong requested = new AtomicLong(2);
            // 2 - 3 would go negative, so the counter is stored as 0 and 0 is returned.
            assertEquals(0, FlowUtils.subtractRequested(requested, 3));
            assertEquals(0, requested.get());
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof IllegalStateException);
    }

    @Test
    public void roundUpToPowerOfTwo() {
        assertEquals(1, FlowUtils.roundUpToPowerOfTwo(0));
        assertEquals(1, FlowUtils.roundUpToPowerOfTwo(1));
        assertEquals(8, FlowUtils.roundUpToPowerOfTwo(5));
        assertEquals(8, FlowUtils.roundUpToPowerOfTwo(8));
        // 2^30 + 1 rounds up to 2^31, which does not fit in an int and comes back as 1 << 31, that
        // is Integer.MIN_VALUE; 0 gives 1, and exact powers stay as they are.
        assertEquals(Integer.MIN_VALUE, FlowUtils.roundUpToPowerOfTwo((1 << 30) + 1));
    }

    /**
     * Records the signals in order: "onSubscribe" with the subscription's class, "onNext" with the
     * value, "onError" with the error's class, "onComplete".
     */
    static class Recorder implements Subscriber<Object> {
        final List<String> signals = new ArrayList<>();

        @Override
        public void onSubscribe(Subscription subscription) {
            signals.add("onSubscribe " + subscription.getClass().getSimpleName());
        }

        @Override
        public void onNext(Object value) {
            signals.add("onNext " + value);
        }

        @Override
        public void onError(Throwable error) {
            signals.add("onError " + error.getClass().getSimpleName());
        }

        @Override
        public void onComplete() {
            signals.add("onComplete");
        }
    }

    /**
     * Implements both interfaces so FlowUtils can tell it from a plain Publisher; the default
     * subscribe turns any subscription attempt into a test failure.
     */
    interface CallablePublisher extends Publisher<Object>, Callable<Object> {
        @Override
        default void subscribe(Subscriber<? super Object> subscriber) {
            throw new AssertionError("a Callable publisher is never subscribed");
        }
    }

    private static List<String> flatMap(Publisher<Object> source, Function<Object, Publisher<Object>> mapper) {
        Recorder recorder = new Recorder();
        // The helper is used only for sources the shortcut must handle, so it also asserts the
        // true return.
        assertTrue(FlowUtils.tryScalarFlatMap(source, recorder, mapper));
        return recorder.signals;
    }

    @Test
    public void tryScalarFlatMapServesCallableSources() {
        List<Subscriber<?>> subscribed = new ArrayList<>();
        Publisher<Object> plain = subscribed::add;
        // A publisher that is not Callable is left alone: false is returned, the mapper does not
        // run and nothing subscribes, so the caller must take its normal path.
        assertFalse(FlowUtils.tryScalarFlatMap(plain, new Recorder(), v -> {
            throw new AssertionError("mapper must not run");
        }));
        assertTrue(subscribed.isEmpty());

        CallablePublisher empty = () -> null;
        CallablePublisher failing = () -> {
            throw new IllegalArgumentException();
        };
        CallablePublisher one = () -> 1;
        // A null from call() means empty: the subscriber gets an EmptySubscription and onComplete,
        // and the mapper is skipped.
        assertEquals(Arrays.asList("onSubscribe EmptySubscription", "onComplete"), flatMap(empty, v -> {
            throw new AssertionError("mapper must not run");
        }));
        // An exception from call() and a null mapper result both end in onError after an
        // EmptySubscription.
        assertEquals(Arrays.asList("onSubscribe EmptySubscription", "onError IllegalArgumentException"), flatMap(failing, v -> one));
        assertEquals(Arrays.asList("onSubscribe EmptySubscription", "onError NullPointerException"), flatMap(one, v -> null));
        assertEquals(Arrays.asList("onSubscribe EmptySubscription", "onComplete"), flatMap(one, v -> empty));
        // A Callable inner result becomes a ScalarSubscription; Recorder never calls request, so
        // no onNext appears.
        assertEquals(Arrays.asList("onSubscribe ScalarSubscription"), flatMap(one, v -> one));

        Recorder recorder = new Recorder();
        // An inner publisher that is not Callable is subscribed with the caller's subscriber
        // itself, which so far has received no signal.
        assertTrue(FlowUtils.tryScalarFlatMap(one, recorder, v -> plain));
        assertEquals(1, subscribed.size());
        assertSame(recorder, subscribed.get(0));
        assertTrue(recorder.signals.isEmpty());

        CallablePublisher fatal = () -> {
            throw new LinkageError();
        };
        // LinkageError is thrown out of tryScalarFlatMap instead of reaching onError.
        assertThrows(LinkageError.class, () -> flatMap(fatal, v -> one));
    }

    public static class Low {
    }

    public static class High {
    }

    public static class Dropped {
    }

    public static class Tie {
    }

    static class Hidden {
        private Hidden() {
        }
    }

    /** Keeps all but Dropped; High has priority 10, the others 5. */
    static final e.a.x0<Object> PRIORITIES = new e.a.x0<Object>() {
        @Override
        public boolean a(Object provider) {
            return !(provider instanceof Dropped);
        }

        @Override
        public int b(Object provider) {
            return provider instanceof High ? 10 : 5;
        }
    };

    @Test
    public void loadProvidersFiltersAndSortsByPriorityThenName() {
        // Dropped is removed because PRIORITIES rejects it. High (10) comes first, and the two
        // priority-5 providers follow with Tie ahead of Low.
        List<Class<?>> classes = Arrays.asList(Low.class, Dropped.class, High.class, Tie.class);
        List<Object> providers = FlowUtils.loadProviders(Object.class, classes,
                getClass().getClassLoader(), PRIORITIES);

        assertEquals(3, providers.size());
        assertTrue(providers.get(0) instanceof High);
        assertTrue(providers.get(1) instanceof Tie);
        assertTrue(providers.get(2) instanceof Low);
        // The returned list cannot be modified.
        assertThrows(UnsupportedOperationException.class, () -> providers.remove(0));

        // Hidden's only constructor is private, so creating it fails and surfaces as
        // ServiceConfigurationError.
        assertThrows(ServiceConfigurationError.class, () -> FlowUtils.loadProviders(Object.class,
                Arrays.<Class<?>>asList(Hidden.class), getClass().getClassLoader(), PRIORITIES));
    }
}
