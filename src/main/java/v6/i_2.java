package v6;

public abstract class i_2 {
    // checks a parameter declared non-null
    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    // equality that allows null on either side
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    // checks a value the caller knows is non-null
    public static void b(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
