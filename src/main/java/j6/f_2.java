package j6;

abstract class f_2 {
    // the version of this runtime
    public static e_2 a() {
        return new e_2(1, 9, 0);
    }
}
