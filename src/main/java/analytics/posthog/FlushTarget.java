/*
 * Single-method contract for objects that can be flushed on demand.
 */
package analytics.posthog;

public interface FlushTarget {
    void flush();
}
