/*
 * Tests the package's runtime helpers. KotlinVersion is checked for order, equality, text and its
 * range check. Pair is checked for equality and hashing. Result failures are wrapped and rethrown
 * through ResultKt. LazyKt.lazy must compute once when two threads ask together, and again after
 * its initializer throws. ExceptionsKt.addSuppressed must skip the throwable itself and reject
 * null.
 */
package j6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    @Test
    public void versionsPackOrderAndCompare() {
        // Components compare as numbers, not text, so 1.2.3 sorts before 1.10.0 even though "10" <
        // "2" as strings.
        assertTrue(new KotlinVersion(1, 2, 3).compareTo(new KotlinVersion(1, 10, 0)) < 0);
        // The major number decides first: 2.0.0 beats 1.255.255, whose minor and patch are at the
        // top of the accepted range.
        assertTrue(new KotlinVersion(2, 0, 0).compareTo(new KotlinVersion(1, 255, 255)) > 0);
        assertEquals(new KotlinVersion(1, 2, 3), new KotlinVersion(1, 2, 3));
        assertEquals(new KotlinVersion(1, 2, 3).hashCode(), new KotlinVersion(1, 2, 3).hashCode());
        assertNotEquals(new KotlinVersion(1, 2, 3), new KotlinVersion(1, 3, 2));
        assertEquals("1.2.3", new KotlinVersion(1, 2, 3).toString());
        assertTrue(KotlinVersion.CURRENT.compareTo(new KotlinVersion(1, 0, 0)) >= 0);
        try {
            // A component of 256 is out of range, so the constructor must throw with the message
            // checked below.
            new KotlinVersion(1, 256, 0);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Version components are out of range: 1.256.0", expected.getMessage());
        }
    }

    @Test
    public void pairsCompareByBothComponents() {
        assertEquals(new Pair("a", 1), new Pair("a", 1));
        assertEquals(new Pair("a", 1).hashCode(), new Pair("a", 1).hashCode());
        assertNotEquals(new Pair("a", 1), new Pair("a", 2));
        // Order matters: swapping the components gives an unequal pair.
        assertNotEquals(new Pair("x", "y"), new Pair("y", "x"));
        assertEquals(new Pair(null, null), new Pair(null, null));
        // Null components hash as 0.
        assertEquals(0, new Pair(null, null).hashCode());
        assertEquals("(a, 1)", new Pair("a", 1).toString());
    }

    @Test
    public void failuresAreWrappedAndRethrownAsThemselves() {
        IOException io = new IOException("disk");
        Object failure = ResultKt.createFailure(io);
        assertTrue(Result.isFailure(failure));
        assertFalse(Result.isSuccess(failure));
        assertSame(io, Result.exceptionOrNull(failure));
        // Two wrappers of the same throwable are equal, because Failure compares what it wraps.
        assertEquals(failure, ResultKt.createFailure(io));
        try {
            // The wrapped throwable itself must come out of throwOnFailure, not a copy or a
            // wrapper.
            ResultKt.throwOnFailure(failure);
            fail();
        } catch (Throwable thrown) {
            assertSame(io, thrown);
        }
        Object success = Result.success("value");
        assertTrue(Result.isSuccess(success));
        assertNull(Result.exceptionOrNull(success));
        // Null is treated as a success value, so there is no exception to return.
        assertNull(Result.exceptionOrNull(null));
        ResultKt.throwOnFailure(success);
    }

    @Test
    public void lazyValueIsComputedOnceUnderItsLock() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // Both threads count down and then wait, so they call getValue at nearly the same moment.
        // The 100 ms sleep in the initializer widens the window in which a second run could start
        // if locking failed.
        CountDownLatch bothAsking = new CountDownLatch(2);
        Lazy lazy = LazyKt.lazy(() -> {
            runs.incrementAndGet();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new Object();
        });
        Object[] seen = new Object[2];
        Thread[] threads = new Thread[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            threads[i] = new Thread(() -> {
                bothAsking.countDown();
                try {
                    bothAsking.await();
                } catch (InterruptedException e) {
                    return;
                }
                seen[n] = lazy.getValue();
            });
            threads[i].start();
        }
        for (Thread t : threads) {
            // Each join waits at most five seconds, so a thread that never finishes cannot hang
            // the test.
            t.join(5000);
        }
        // The initializer ran exactly once, and both threads and any later caller got the same
        // object.
        assertEquals(1, runs.get());
        assertSame(seen[0], seen[1]);
        assertSame(seen[0], lazy.getValue());
    }

    @Test
    public void lazyValueIsComputedAgainAfterItsInitializerThrew() {
        AtomicInteger runs = new AtomicInteger();
        Lazy lazy = LazyKt.lazy(() -> {
            if (runs.incrementAndGet() == 1) {
                throw new IllegalStateException("not yet");
            }
            return "ready";
        });
        // Before a value exists, toString reports that the value is not initialized rather than
        // computing it.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        try {
            // The first run throws. The exception reaches the caller and no value is stored, so
            // the next getValue runs the initializer again.
            lazy.getValue();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("ready", lazy.getValue());
        assertEquals("ready", lazy.toString());
        // The total is two runs, one failing and one succeeding. The later getValue and toString
        // calls reuse the stored value.
        assertEquals(2, runs.get());
    }

    @Test
    public void suppressedIsAddedOnceAndNeverToItself() {
        Exception main = new Exception("main");
        Exception other = new Exception("other");
        ExceptionsKt.addSuppressed(main, other);
        // Adding a throwable to itself is ignored, so only other is left as suppressed.
        ExceptionsKt.addSuppressed(main, main);
        assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
        try {
            // A null argument throws NullPointerException, whose message names the parameter
            // exception.
            ExceptionsKt.addSuppressed(main, null);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().endsWith("parameter exception"));
        }
    }
}
