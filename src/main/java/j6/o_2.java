package j6;

import java.io.Serializable;

final class o_2 implements g_2, Serializable {
    private u6.a_2 b;
    /**
     * This holds q_2.a until computed. It is volatile so the unlocked read in getValue sees a
     * fully published value.
     */
    private volatile Object c;
    private final Object d;

    public o_2(u6.a_2 initializer, Object lock) {
        v6.i_2.e(initializer, "initializer");
        this.b = initializer;
        this.c = q_2.a;
        // Without an explicit lock, the instance itself is the monitor.
        this.d = lock == null ? this : lock;
    }

    public o_2(u6.a_2 initializer, Object lock, int mask, v6.e_2 marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean a() {
        return this.c != q_2.a;
    }

    @Override
    public Object getValue() {
        Object value = this.c;
        if (value != q_2.a) {
            return value;
        }
        Object result;
        synchronized (this.d) {
            // The value is re-read under the lock so only one thread runs the initializer.
            result = this.c;
            if (result == q_2.a) {
                u6.a_2 initializer = this.b;
                v6.i_2.b(initializer);
                result = initializer.a();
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
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
