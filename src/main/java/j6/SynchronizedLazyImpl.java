/*
 * Computes a value once, on the first getValue call, by double-checked locking on a supplied lock
 * or on the instance itself. It then caches the value and drops the initializer.
 */
package j6;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SynchronizedLazyImpl implements Lazy, Serializable {
    /**
     * Non-null until the value is computed, then cleared so that whatever the function captured
     * can be collected.
     */
    private Function0 initializer;
    /**
     * This holds UNINITIALIZED_VALUE until computed. It is volatile so the unlocked read in getValue
     * sees a fully published value.
     */
    private volatile Object value;
    private final Object lock;

    public SynchronizedLazyImpl(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // With no lock given, the instance itself is the monitor, so outside code that
        // synchronizes on it shares the lock.
        this.lock = lock == null ? this : lock;
    }

    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask means the lock argument was defaulted, so null is passed and the instance
        // locks on itself.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object value = this.value;
        if (value != UNINITIALIZED_VALUE.INSTANCE) {
            return value;
        }
        Object result;
        synchronized (this.lock) {
            // Re-read under the lock, because another thread may have finished initialization
            // between the unlocked check and getting the lock.
            result = this.value;
            if (result == UNINITIALIZED_VALUE.INSTANCE) {
                Function0 initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);
                // If invoke throws, value stays uninitialized and the initializer is kept, so a
                // later call tries again.
                result = initializer.invoke();
                this.value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // getValue is called only once the value is initialized, so toString never runs the
        // initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
