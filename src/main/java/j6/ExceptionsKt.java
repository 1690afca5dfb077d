/*
 * Adds one throwable to another as suppressed through the platform implementation, and skips the
 * call when both arguments are the same object. Null arguments fail the Intrinsics parameter
 * checks first.
 */
package j6;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

abstract class ExceptionsKt {
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // a throwable is never added as suppressed to itself
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
