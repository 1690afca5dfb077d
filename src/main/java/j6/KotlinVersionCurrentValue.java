/*
 * Copies the major, minor and patch numbers of the running Kotlin library's CURRENT version into
 * this package's KotlinVersion.
 */
package j6;

abstract class KotlinVersionCurrentValue {
    // the version of this runtime
    public static KotlinVersion get() {
        kotlin.KotlinVersion runtime = kotlin.KotlinVersion.CURRENT;
        return new KotlinVersion(runtime.getMajor(), runtime.getMinor(), runtime.getPatch());
    }
}
