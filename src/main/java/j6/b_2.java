package j6;

abstract class b_2 {
    /**
     * The identity check compares references, so an equal but distinct throwable is still passed
     * on.
     */
    public static void a(Throwable throwable, Throwable exception) {
        v6.i_2.e(throwable, "<this>");
        v6.i_2.e(exception, "exception");
        // a throwable is never added as suppressed to itself
        if (throwable != exception) {
            p6.b_2.a.a(throwable, exception);
        }
    }
}
