// Stand-in for the app-open ad of Google Mobile Ads (not served by the registries here), under
// the name j2.b_2 uses: a loaded ad has nothing to show.
package j2;

public class a_2 {
    /** Receives the loaded ad. */
    public abstract static class a_3 {
        public abstract void b(a_2 ad);
    }
}
