package j6;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A result is a plain Object. Any value that is not a b_2 counts as success, and a b_2 wraps the
 * failure's throwable.
 */
public abstract class m_2 implements Serializable {
    public static final a_2 b = new a_2(null);

    public static Object a(Object value) {
        return value;
    }

    /**
     * Returns null for every success, including a successful null value, so null alone does not
     * mean failure.
     */
    public static final Throwable b(Object value) {
        if (value instanceof b_2) {
            return ((b_2) value).b;
        }
        return null;
    }

    public static final boolean c(Object value) {
        return value instanceof b_2;
    }

    public static final boolean d(Object value) {
        return !(value instanceof b_2);
    }

    public static final class a_2 {
        private a_2() {
        }

        public a_2(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class b_2 implements Serializable {
        public final Throwable b;

        public b_2(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.b = exception;
        }

        @Override
        public boolean equals(Object other) {
            return (other instanceof b_2) && Intrinsics.areEqual(this.b, ((b_2) other).b);
        }

        @Override
        public int hashCode() {
            // Two failures hash alike exactly when their throwables do.
            return this.b.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.b + ")";
        }
    }
}
