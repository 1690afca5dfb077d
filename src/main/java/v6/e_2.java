package v6;

/**
 * Marks the synthetic constructors that take a default-argument mask; never created, always
 * passed as null.
 */
public final class e_2 {
    private e_2() {
    }
}
