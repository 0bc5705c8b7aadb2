/*
 * Builds the single DCLASS table when the class loads, registering numeric DNS classes with their
 * mnemonics.
 */
package app.deviceid;

public abstract class DnsClasses {

    /**
     * Represents a DNS class.
     */
    public static final DnsClassType DCLASS;

    static {
        DCLASS = new DnsClassType("DClass", 2);
        DCLASS.prefix = DCLASS.keyOf("CLASS");

        DCLASS.addEntry(1, "IN");
        DCLASS.addEntry(3, "CH");
        DCLASS.validate(3);
        // CHAOS and HESIOD go straight into names as extra aliases after validation, so they also
        // resolve to 3 and 4.
        DCLASS.names.put(DCLASS.keyOf("CHAOS"), 3);
        DCLASS.addEntry(4, "HS");
        DCLASS.validate(4);
        DCLASS.names.put(DCLASS.keyOf("HESIOD"), 4);
        DCLASS.addEntry(254, "NONE");
        DCLASS.addEntry(255, "ANY");
    }

}
