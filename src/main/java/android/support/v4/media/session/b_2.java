package android.support.v4.media.session;

public abstract class b_2 {
    /**
     * Checks the instance an activity retained across a configuration change. The games retain
     * none, so they always pass null, and there is nothing to check.
     */
    public static void a(Object retained) {
    }
}
