package y6;

/**
 * A closed range of ints, first to last.
 */
public final class c_2 {
    private final int first;
    private final int last;

    public c_2(int first, int last) {
        this.first = first;
        this.last = last;
    }

    // true when value lies in first..last
    public boolean n(int value) {
        return first <= value && value <= last;
    }
}
