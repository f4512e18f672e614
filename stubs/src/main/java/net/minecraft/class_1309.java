// Stand-in for Minecraft 1.20.1's LivingEntity (class_1309): health, attribute values, and
// method_5643 that applies damage.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1309 extends class_1297 {

    public float health = 20.0F;
    public final Map<class_2960, Double> attributes = new HashMap<>();

    public boolean method_5643(final class_1282 source, final float amount) {
        health -= amount;
        return true;
    }
}
