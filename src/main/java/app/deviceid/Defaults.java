/*
 * Holds one shared IdentityProvider, built with argument 1 when the class loads.
 */
package app.deviceid;

public abstract class Defaults {

    public static final IdentityProvider defaultValue;

    static {
        defaultValue = new IdentityProvider(1);
    }

}
