package j6;

import kotlin.KotlinVersion;

abstract class f_2 {
    // the version of this runtime
    public static e_2 a() {
        return new e_2(KotlinVersion.CURRENT.getMajor(), KotlinVersion.CURRENT.getMinor(), KotlinVersion.CURRENT.getPatch());
    }
}
