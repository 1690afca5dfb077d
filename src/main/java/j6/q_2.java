package j6;

/**
 * The marker a lazy value holds until it has been computed.
 */
final class q_2 {
    static final q_2 a = new q_2();

    private q_2() {
    }
}
