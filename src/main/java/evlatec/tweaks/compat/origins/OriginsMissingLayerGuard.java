package evlatec.tweaks.compat.origins;

import io.github.apace100.origins.origin.OriginLayer;
import io.github.apace100.origins.origin.OriginLayers;

import net.minecraft.class_2960;

/**
 * Compatibility guard for Origins layer lookups: a layer that is missing, or
 * requested while no layers are registered at all, yields {@code null}
 * instead of an exception.
 */
public final class OriginsMissingLayerGuard {

    private OriginsMissingLayerGuard() {
    }

    /**
     * @return the registered layer, or {@code null} when no layers are
     * registered or Origins reports the layer as missing.
     */
    public static OriginLayer getOrNull(final class_2960 layerId) {
        // With nothing registered, returns null without calling getLayer.
        if (OriginLayers.size() == 0) {
            return null;
        }

        try {
            return OriginLayers.getLayer(layerId);
        } catch (final IllegalArgumentException error) {
            final String message = error.getMessage();
            // Only this exact missing-layer message becomes null; any other
            // IllegalArgumentException is rethrown. If the message wording changes, missing layers
            // throw again.
            if (message != null
                    && message.startsWith("Could not get layer from id '")
                    && message.endsWith("', as it doesn't exist!")) {
                return null;
            }

            throw error;
        }
    }
}
