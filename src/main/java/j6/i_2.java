package j6;

abstract class i_2 {
    public static g_2 a(u6.a_2 initializer) {
        v6.i_2.e(initializer, "initializer");
        // Mask bit 2 discards the lock argument, so the returned instance synchronizes on itself.
        return new o_2(initializer, null, 2, null);
    }
}
