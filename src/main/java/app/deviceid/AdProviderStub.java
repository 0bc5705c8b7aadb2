/*
 * A parameter provider that is always disabled, tagged with the prefix "ad" and suffix "aden", and
 * whose value is the text "true".
 */
package app.deviceid;

public final class AdProviderStub extends ParamProvider {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String getPrefix() {
        return "ad";
    }

    @Override
    public final String getSuffix() {
        return "aden";
    }

    @Override
    public final String getValue() {
        return String.valueOf(true);
    }
}
