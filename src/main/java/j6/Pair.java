/*
 * Immutable holder of two values, either of which may be null. Equality, hash code and text all
 * depend on both components, in order.
 */
package j6;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
    private final Object first;
    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    /**
     * component1() and component2() return the same fields as getFirst() and getSecond().
     */
    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        // Intrinsics.areEqual counts two nulls as equal and otherwise uses equals of this pair's
        // component.
        if (!Intrinsics.areEqual(this.first, pair.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null component hashes as 0, so (null, null) gives 0. For ("a", 1) the hash is 97 * 31
        // + 1 = 3008.
        return (this.first == null ? 0 : this.first.hashCode()) * 31
                + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        // A null component prints as the text null, for example (null, 2).
        return "(" + this.first + ", " + this.second + ")";
    }
}
