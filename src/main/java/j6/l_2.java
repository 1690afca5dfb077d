package j6;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class l_2 implements Serializable {
    private final Object b;
    private final Object c;

    public l_2(Object first, Object second) {
        this.b = first;
        this.c = second;
    }

    public final Object a() {
        return this.b;
    }

    public final Object b() {
        return this.c;
    }

    /**
     * c() and d() return the same fields as a() and b().
     */
    public final Object c() {
        return this.b;
    }

    public final Object d() {
        return this.c;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof l_2)) {
            return false;
        }
        l_2 pair = (l_2) other;
        if (!Intrinsics.areEqual(this.b, pair.b)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.c, pair.c)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // A null component hashes as 0, so (null, null) hashes to 0. The first component is
        // weighted by 31, so swapping the components usually changes the hash.
        int result = (this.b == null ? 0 : this.b.hashCode()) * 31;
        if (this.c != null) {
            i = this.c.hashCode();
        }
        return result + i;
    }

    @Override
    public String toString() {
        return "(" + this.b + ", " + this.c + ")";
    }
}
