/*
 * Wraps a failure in a Result.Failure object and, on demand, rethrows the exception it stores.
 * Values that are not a Failure pass through throwOnFailure without effect.
 */
package j6;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultKt {
    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object value) {
        try {
            if (value instanceof Result.Failure) {
                throw ((Result.Failure) value).exception;
            }
        } catch (Throwable thrown) {
            // The catch only sees the Failure's own exception, which is rethrown unchanged, so
            // checked exceptions still escape.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable is thrown as is, and the RuntimeException
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
