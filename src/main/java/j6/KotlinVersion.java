/*
 * Represents a three-part version whose components must each be 0 to 255. The parts are packed
 * into one int that ordering, equality and hashing all use, while toString rebuilds the dotted
 * form from the stored parts.
 */
package j6;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class KotlinVersion implements Comparable {
    public static final Companion Companion = new Companion(null);
    public static final KotlinVersion CURRENT = KotlinVersionCurrentValue.get();
    private final int major;
    private final int minor;
    private final int patch;
    private final int version;

    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // The packed value is computed once here, so the constructor throws
        // IllegalArgumentException for any component outside 0..255.
        this.version = versionOf(major, minor, patch);
    }

    // packs the three components into one comparable int
    private final int versionOf(int major, int minor, int patch) {
        if (!(new IntRange(0, 255).contains(major) && new IntRange(0, 255).contains(minor) && new IntRange(0, 255).contains(patch))) {
            throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
        }
        // Example: 1.9.22 packs to 65536 + 2304 + 22 = 67862. Each part fits in 8 bits, so the
        // fields never overlap.
        return (major << 16) + (minor << 8) + patch;
    }

    public int compareTo(KotlinVersion other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Subtraction cannot overflow, because the largest packed value is 16777215, so the sign
        // alone gives the order.
        return this.version - other.version;
    }

    @Override
    public int compareTo(Object other) {
        // Comparing against an object that is not a KotlinVersion throws ClassCastException.
        return compareTo((KotlinVersion) other);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any other type, including null, makes equals return false.
        KotlinVersion it = other instanceof KotlinVersion ? (KotlinVersion) other : null;
        if (it == null) {
            return false;
        }
        return this.version == it.version;
    }

    @Override
    public int hashCode() {
        return this.version;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
