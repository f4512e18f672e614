// Stand-in for Origins' OriginLayers: the registered layers by id.
package io.github.apace100.origins.origin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * The layer map is public and reassignable, so tests can clear or swap it. getLayer throws for
 * unknown ids.
 */
public final class OriginLayers {

    public static Map<class_2960, OriginLayer> LAYERS = new HashMap<>();

    public static OriginLayer getLayer(final class_2960 id) {
        final OriginLayer layer = LAYERS.get(id);
        if (layer == null) {
            throw new IllegalArgumentException("Could not get layer from id '" + id + "', as it doesn't exist!");
        }
        return layer;
    }

    public static int size() {
        return LAYERS.size();
    }
}
