package j6;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class o_2 implements Lazy, Serializable {
    private Function0 b;
    /**
     * This holds UNINITIALIZED_VALUE until computed. It is volatile so the unlocked read in getValue
     * sees a fully published value.
     */
    private volatile Object c;
    private final Object d;

    public o_2(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.b = initializer;
        this.c = UNINITIALIZED_VALUE.INSTANCE;
        // Without an explicit lock, the instance itself is the monitor.
        this.d = lock == null ? this : lock;
    }

    public o_2(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    @Override
    public boolean isInitialized() {
        return this.c != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object value = this.c;
        if (value != UNINITIALIZED_VALUE.INSTANCE) {
            return value;
        }
        Object result;
        synchronized (this.d) {
            // The value is re-read under the lock so only one thread runs the initializer.
            result = this.c;
            if (result == UNINITIALIZED_VALUE.INSTANCE) {
                Function0 initializer = this.b;
                Intrinsics.checkNotNull(initializer);
                result = initializer.invoke();
                this.c = result;
                // The initializer is dropped only after success; if it throws, the next call runs
                // it again.
                this.b = null;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
