// Stand-in for Spell Power 1.6's SpellPower: haste is 1 plus a hundredth of the entity's value of
// the school's attribute.
package net.spell_power.api;

import net.minecraft.class_1309;

public final class SpellPower {

    public static double getHaste(final class_1309 entity, final SpellSchool school) {
        return 1.0 + entity.attributes.getOrDefault(school.attribute, 0.0) / 100.0;
    }
}
