// Stand-in for Origins' entity conditions: register() adds them as lambdas, the second
// (lambda$register$1) being the origin condition that OriginsEntityConditionsMixin patches.
package io.github.apace100.origins.power;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import io.github.apace100.origins.origin.OriginLayer;
import io.github.apace100.origins.origin.OriginLayers;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

public final class OriginsEntityConditions {

    public static final Map<String, BiPredicate<class_1297, Map<String, class_2960>>> CONDITIONS = new HashMap<>();

    public static void register() {
        CONDITIONS.put("origins:any", (entity, data) -> true);
        // True when the entity has the data's origin in the data's layer; false with no layer.
        CONDITIONS.put("origins:origin", (entity, data) -> {
            final OriginLayer layer = OriginLayers.getLayer(data.get("layer"));
            return layer != null && data.get("origin").equals(layer.origins.get(entity));
        });
    }
}
