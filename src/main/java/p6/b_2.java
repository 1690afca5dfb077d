package p6;

public class b_2 {
    public static final b_2 a = new b_2();

    // adds exception to the suppressed list of cause
    public void a(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
