/*
 * Properties provider whose getProperties returns Kotlin's empty read-only map on every call.
 */
package analytics.posthog;

import java.util.Map;

import kotlin.collections.MapsKt;

import core.PropertiesProvider;

public final class EmptyPropertiesProvider implements PropertiesProvider {
    @Override
    public final Map getProperties() {
        return MapsKt.emptyMap();
    }
}
