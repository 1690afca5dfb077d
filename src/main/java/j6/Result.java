/*
 * The static helpers look at a held value only through an instanceof Failure test. success returns
 * its argument unchanged, so null also reads as a success that has no exception.
 */
package j6;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A result is a plain Object. Any value that is not a Failure counts as success, and a Failure
 * wraps the failure's throwable.
 */
public abstract class Result implements Serializable {
    /**
     * Singleton built through the marker constructor, which passes null as its marker.
     */
    public static final Companion Companion = new Companion(null);

    public static Object success(Object value) {
        return value;
    }

    /**
     * Returns the wrapped throwable for a Failure, and null for any other value, null included.
     */
    public static final Throwable exceptionOrNull(Object value) {
        if (value instanceof Failure) {
            return ((Failure) value).exception;
        }
        return null;
    }

    public static final boolean isFailure(Object value) {
        return value instanceof Failure;
    }

    public static final boolean isSuccess(Object value) {
        return !(value instanceof Failure);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            // A null throwable is rejected before the field is set, so exception is never null
            // afterwards.
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Throwable keeps Object's equals, so two failures are equal only when they wrap the
            // same throwable instance.
            return (other instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            // Cannot throw on null, because the constructor rejects a null exception.
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ")";
        }
    }
}
