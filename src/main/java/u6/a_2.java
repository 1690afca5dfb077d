package u6;

/**
 * A function of no arguments, such as a lazy value's initializer.
 */
public interface a_2 {
    Object a();
}
