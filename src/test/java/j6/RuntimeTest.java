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
        assertTrue(new e_2(1, 2, 3).compareTo(new e_2(1, 10, 0)) < 0);
        assertTrue(new e_2(2, 0, 0).compareTo(new e_2(1, 255, 255)) > 0);
        assertEquals(new e_2(1, 2, 3), new e_2(1, 2, 3));
        assertEquals(new e_2(1, 2, 3).hashCode(), new e_2(1, 2, 3).hashCode());
        assertNotEquals(new e_2(1, 2, 3), new e_2(1, 3, 2));
        assertEquals("1.2.3", new e_2(1, 2, 3).toString());
        assertTrue(e_2.g.compareTo(new e_2(1, 0, 0)) >= 0);
        try {
            new e_2(1, 256, 0);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Version components are out of range: 1.256.0", expected.getMessage());
        }
    }

    @Test
    public void pairsCompareByBothComponents() {
        assertEquals(new l_2("a", 1), new l_2("a", 1));
        assertEquals(new l_2("a", 1).hashCode(), new l_2("a", 1).hashCode());
        assertNotEquals(new l_2("a", 1), new l_2("a", 2));
        assertNotEquals(new l_2("x", "y"), new l_2("y", "x"));
        assertEquals(new l_2(null, null), new l_2(null, null));
        assertEquals(0, new l_2(null, null).hashCode());
        assertEquals("(a, 1)", new l_2("a", 1).toString());
    }

    @Test
    public void failuresAreWrappedAndRethrownAsThemselves() {
        IOException io = new IOException("disk");
        Object failure = n_2.a(io);
        assertTrue(m_2.c(failure));
        assertFalse(m_2.d(failure));
        assertSame(io, m_2.b(failure));
        assertEquals(failure, n_2.a(io));
        try {
            n_2.b(failure);
            fail();
        } catch (Throwable thrown) {
            assertSame(io, thrown);
        }
        Object success = m_2.a("value");
        assertTrue(m_2.d(success));
        assertNull(m_2.b(success));
        assertNull(m_2.b(null));
        n_2.b(success);
    }

    @Test
    public void lazyValueIsComputedOnceUnderItsLock() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch bothAsking = new CountDownLatch(2);
        Lazy lazy = i_2.a(() -> {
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
            t.join(5000);
        }
        assertEquals(1, runs.get());
        assertSame(seen[0], seen[1]);
        assertSame(seen[0], lazy.getValue());
    }

    @Test
    public void lazyValueIsComputedAgainAfterItsInitializerThrew() {
        AtomicInteger runs = new AtomicInteger();
        Lazy lazy = i_2.a(() -> {
            if (runs.incrementAndGet() == 1) {
                throw new IllegalStateException("not yet");
            }
            return "ready";
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        try {
            lazy.getValue();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("ready", lazy.getValue());
        assertEquals("ready", lazy.toString());
        assertEquals(2, runs.get());
    }

    @Test
    public void suppressedIsAddedOnceAndNeverToItself() {
        Exception main = new Exception("main");
        Exception other = new Exception("other");
        b_2.a(main, other);
        b_2.a(main, main);
        assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
        try {
            b_2.a(main, null);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().endsWith("parameter exception"));
        }
    }
}
