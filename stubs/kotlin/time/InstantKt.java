// Stand-in for the character tests of kotlin.time.InstantKt's ISO-8601 parser (Kotlin 2.1's
// stdlib; this build's Kotlin 1.9 stdlib has no kotlin.time.Instant): digit, date and time
// separators, the 'T' between them, the zone sign and the 'Z' of UTC.
package kotlin.time;

public final class InstantKt {
    private InstantKt() {
    }

    public static boolean a(Character c) { return c != null && c >= '0' && c <= '9'; }

    public static boolean b(Character c) { return c != null && c == '-'; }

    public static boolean c(Character c) { return c != null && c == ':'; }

    public static boolean d(Character c) { return c != null && (c == 'T' || c == 't'); }

    public static boolean e(Character c) { return c != null && (c == '+' || c == '-'); }

    public static boolean f(Character c) { return c != null && (c == 'Z' || c == 'z'); }
}
