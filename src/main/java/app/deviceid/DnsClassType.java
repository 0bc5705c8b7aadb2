/*
 * A ScreenActiveRunnable variant for DNS classes whose validate rejects any value outside 0 to
 * 65535 with a DnsClassException.
 */
package app.deviceid;

public final class DnsClassType extends ScreenActiveRunnable {

    public DnsClassType(String what, int maxValue) {
        super(what, maxValue);
    }

    @Override
    public final void validate(int value) {
        if (value < 0 || value > 0xFFFF) {
            throw new DnsClassException(kotlin.collections.c_2.h(value, "Invalid DNS class: "));
        }
    }

}
