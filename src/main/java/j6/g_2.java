package j6;

/**
 * A value computed on first use.
 */
public interface g_2 {
    Object getValue();
}
