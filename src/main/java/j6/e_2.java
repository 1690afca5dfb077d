package j6;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class e_2 implements Comparable {
    public static final a_2 f = new a_2(null);
    public static final e_2 g = f_2.a();
    private final int b;
    private final int c;
    private final int d;
    private final int e;

    public e_2(int major, int minor, int patch) {
        this.b = major;
        this.c = minor;
        this.d = patch;
        this.e = b(major, minor, patch);
    }

    // packs the three components into one comparable int
    private final int b(int major, int minor, int patch) {
        // Each component must lie in 0..255 so its 8 bits cannot spill into the neighbouring field
        // and break ordering.
        if (!(new IntRange(0, 255).contains(major) && new IntRange(0, 255).contains(minor) && new IntRange(0, 255).contains(patch))) {
            throw new IllegalArgumentException(("Version components are out of range: " + major + "." + minor + "." + patch).toString());
        }
        // For example, 1.2.3 packs to 65536 + 512 + 3 = 66051.
        return (major << 16) + (minor << 8) + patch;
    }

    public int a(e_2 other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // The packed values lie in 0..16777215, so this subtraction cannot overflow.
        return this.e - other.e;
    }

    @Override
    public int compareTo(Object other) {
        return a((e_2) other);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean z = false;
        e_2 it = other instanceof e_2 ? (e_2) other : null;
        if (it == null) {
            return false;
        }
        // Equality and hashCode use only the packed value, which keeps them consistent with
        // compareTo.
        if (this.e == it.e) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return this.e;
    }

    @Override
    public String toString() {
        return this.b + "." + this.c + "." + this.d;
    }

    public static final class a_2 {
        private a_2() {
        }

        public a_2(DefaultConstructorMarker marker) {
            this();
        }
    }
}
