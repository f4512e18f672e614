// Stand-in for Origins' OriginLayer: the origin each entity has in this layer.
package io.github.apace100.origins.origin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

public class OriginLayer {
    public final Map<class_1297, class_2960> origins = new HashMap<>();
}
