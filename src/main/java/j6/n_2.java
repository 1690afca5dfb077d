package j6;

import kotlin.jvm.internal.Intrinsics;

public abstract class n_2 {
    public static final Object a(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new m_2.b_2(exception);
    }

    public static final void b(Object value) {
        // A success passes through silently. A failure rethrows its stored throwable unwrapped,
        // even a checked one.
        try {
            if (value instanceof m_2.b_2) {
                throw ((m_2.b_2) value).b;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked throwable leaves here as-is.
        throw (T) thrown;
    }
}
