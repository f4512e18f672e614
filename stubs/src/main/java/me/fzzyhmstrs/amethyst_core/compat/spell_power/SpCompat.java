// Stand-in for Amethyst Core's SpCompat, SpCompatMixin's target: its answers stand for the old lookups.
package me.fzzyhmstrs.amethyst_core.compat.spell_power;

import java.util.Locale;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public class SpCompat {

    public class_2960 getAttributeFromEnum(final SpChecker.Power power) {
        return new class_2960("amethyst_core", power.name().toLowerCase(Locale.ROOT));
    }

    public double getHaste(final class_1309 entity, final class_1799 stack) {
        return 1.0;
    }
}
