/*
 * Collects static helpers for Reactive Streams demand accounting and for loading providers.
 * addCap, addRequested and subtractRequested keep a shared AtomicLong demand counter up to date
 * with lock-free compare-and-set loops. In that counter, Long.MAX_VALUE marks unbounded demand and
 * is never changed once reached. tryScalarFlatMap serves a subscriber directly when the source can
 * hand over its value synchronously, and it uses throwIfFatal so that only fatal errors escape and
 * every other error reaches onError. loadProviders finds implementations of a type, keeps those
 * accepted by augmenter.a and orders them by augmenter.b, highest first.
 */
package app.billing;

import e.a.d1.e2;
import e.a.d1.j1;
import e.a.d1.j_2;
import e.a.x0;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.ScalarSubscription;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

public final class FlowUtils {

    /**
     * With non-negative inputs, a negative sum can only come from overflow, so that case saturates
     * instead of wrapping; for example, Long.MAX_VALUE - 1 plus 5 wraps negative and returns
     * Long.MAX_VALUE.
     */
    public static long addCap(long a, long b) {
        long r = a + b;
        if (r < 0) {
            return Long.MAX_VALUE;
        }
        return r;
    }

    /**
     * Raises the counter by toAdd and returns the value seen before the update, so a return of 0
     * shows that demand was empty before this call. The loop retries whenever another thread
     * changed the counter between get and compareAndSet. Example: a counter of 3 with toAdd 5
     * stores 8 and returns 3.
     */
    public static long addRequested(AtomicLong requested, long toAdd) {
        for (; ; ) {
            long start = requested.get();
            // Unbounded demand is sticky: the loop returns at once, and no compare-and-set is
            // attempted.
            if (start == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long old = start;
            long next = addCap(old, toAdd);
            if (requested.compareAndSet(old, next)) {
                return old;
            }
        }
    }

    /**
     * Subtracts an emitted count and returns the new value, unlike addRequested, which returns the
     * old one. Going below zero passes an IllegalStateException to RxJavaPlugins.onError and
     * stores 0.
     */
    public static long subtractRequested(AtomicLong requested, long toSub) {
        for (; ; ) {
            long start = requested.get();
            // Unbounded demand is never decremented, so emitting under it costs no write.
            if (start == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long v = start - toSub;
            if (v < 0) {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + v));
                v = 0;
            }
            if (requested.compareAndSet(start, v)) {
                return v;
            }
        }
    }

    /**
     * Shifts 1 left by 32 minus the bit length of value - 1; Java uses only the low five bits of a
     * shift count, so -r acts as 32 - r. Example: value 5 gives v 4, 29 leading zeros and a shift
     * of 3, so the result is 8. Value 1 gives a shift count of -32, which masks to 0, so the
     * result is 1. The result is a power of two only for values up to 2^30.
     */
    public static int roundUpToPowerOfTwo(final int value) {
        int v = (value - 1);
        int r = Integer.numberOfLeadingZeros(v);
        return 1 << (-r);
    }

    /**
     * Chooses by a single check of the static field e2.d: a new e2 when it is null, otherwise a
     * new j_2, so every call builds a fresh instance.
     */
    public static j1 createHelper() {
        j1 helper;
        if (e2.d == null) {
            helper = new e2();
        } else {
            helper = new j_2();
        }
        return helper;
    }

    /**
     * Disposing runs an empty action, so the only visible effect of dispose is that isDisposed
     * turns true.
     */
    public static Disposable createDisposable() {
        Disposable cd = Disposables.fromRunnable(Functions.EMPTY_RUNNABLE);
        return cd;
    }

    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError unchanged and returns normally
     * for any other Throwable, so callers can pass the remaining errors to onError, as every catch
     * block in tryScalarFlatMap does.
     */
    public static void throwIfFatal(Throwable e) {
        if (e instanceof VirtualMachineError) {
            throw (VirtualMachineError) e;
        } else if (e instanceof ThreadDeath) {
            throw (ThreadDeath) e;
        } else if (e instanceof LinkageError) {
            throw (LinkageError) e;
        }
    }

    /**
     * Returns false when the source is not Callable, so the caller subscribes normally. On true,
     * the subscriber is fully served. On every path onSubscribe is called before onError or
     * onComplete.
     */
    public static <T, R> boolean tryScalarFlatMap(Publisher<T> source, Subscriber<? super R> subscriber, Function<? super T, ? extends Publisher<? extends R>> mapper) {
        // EmptySubscription ignores request and cancel, which fits the paths that terminate the
        // subscriber right after onSubscribe.
        EmptySubscription empty = EmptySubscription.INSTANCE;
        if (!(source instanceof Callable)) {
            return false;
        }
        Object i;
        try {
            // The raw Callable call pulls the source's single value synchronously, without
            // subscribing to the source.
            i = ((Callable)source).call();
        } catch (Throwable ex) {
            throwIfFatal(ex);
            subscriber.onSubscribe(empty);
            subscriber.onError(ex);
            return true;
        }
        // A null from call() counts as empty: onComplete is signalled and the mapper never runs.
        if (i == null) {
            subscriber.onSubscribe(empty);
            subscriber.onComplete();
            return true;
        }
        Publisher p;
        try {
          // A null Publisher from the mapper becomes a NullPointerException and is reported
          // through onError, like any mapper failure.
          p = Objects.requireNonNull(mapper.apply((T) i),
            "The mapper returned a null Publisher");
        } catch (Throwable ex) {
            throwIfFatal(ex);
            subscriber.onSubscribe(empty);
            subscriber.onError(ex);
            return true;
        }
        Object j;
        // When the mapped publisher is also Callable, its value goes straight to the subscriber
        // through a ScalarSubscription and p is never subscribed.
        if (p instanceof Callable) {
            try {
                j = ((Callable)p).call();
            } catch (Throwable ex) {
                throwIfFatal(ex);
                subscriber.onSubscribe(empty);
                subscriber.onError(ex);
                return true;
            }
            if (j == null) {
                subscriber.onSubscribe(empty);
                subscriber.onComplete();
                return true;
            }
            // ScalarSubscription holds the value until the subscriber requests a positive amount,
            // then emits it once and completes, so backpressure is still honoured.
            ScalarSubscription<R> sds = new ScalarSubscription<>(subscriber, (R) j);
            subscriber.onSubscribe(sds);
        } else {
            // A mapped publisher that is not Callable receives the subscriber directly, so its own
            // onSubscribe call and signals reach the caller's subscriber.
            p.subscribe(subscriber);
        }
        return true;
    }

    public static <T> List<T> loadProviders(final Class<T> clazz, final Iterable<Class<?>> classes, final ClassLoader classLoader, final x0<T> augmenter) {
        // Android is detected by whether android.app.Application resolves through classLoader.
        // Passing false loads the class without running its static initialisers, and any
        // Exception, such as ClassNotFoundException, leaves android false.
        boolean android = false;
        try {
            Class.forName("android.app.Application", false, classLoader);
            android = true;
        } catch (Exception ex) {
        }
        Iterable<? extends T> rawSource;
        // On Android, each given class is built through its public no-argument constructor. A
        // class that is not a subtype of clazz, lacks that constructor or throws while being built
        // aborts the whole load with a ServiceConfigurationError that wraps the cause.
        if (android) {
            List<T> list = new ArrayList<>();
            for (Class<?> implClass : classes) {
                T instance;
                try {
                    instance = implClass.asSubclass(clazz).getConstructor().newInstance();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(String.format("Provider %s could not be instantiated %s", implClass.getName(), e), e);
                }
                list.add(instance);
            }
            rawSource = list;
        } else {
            // Elsewhere, ServiceLoader is tried first with classLoader. Only when that finds no
            // provider does the lookup fall back to ServiceLoader.load(clazz), which uses the
            // thread context class loader. The classes argument is not read on this path.
            ServiceLoader<T> programmaticSL = ServiceLoader.load(clazz, classLoader);
            Iterator<T> it = programmaticSL.iterator();
            if (it.hasNext()) {
                rawSource = programmaticSL;
            } else {
                rawSource = ServiceLoader.load(clazz);
            }
        }
        List<T> list = new ArrayList<>();
        for (T o : rawSource) {
            if (augmenter.a(o)) {
                list.add(o);
            }
        }

        // The comparator orders by augmenter.b and breaks ties by class name, and the whole
        // comparator is then reversed. As a result, higher b values come first, and equal b values
        // appear in descending name order. Example: b values 1, 5 and 5 for classes A, C and B
        // give the order C, B, A.
        Collections.sort(list, Collections.reverseOrder(new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                int p1 = augmenter.b(o1);
                int p2 = augmenter.b(o2);
                if (p1 == p2) {
                    return o1.getClass().getName().compareTo(o2.getClass().getName());
                }
                return p1 - p2;
            }
        }));

        // Callers receive an unmodifiable list, so add and remove on it throw.
        return Collections.unmodifiableList(list);
    }
}
