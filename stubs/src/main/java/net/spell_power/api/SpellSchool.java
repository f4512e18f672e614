// Stand-in for Spell Power 1.6's SpellSchool: the attribute it owns, null when it owns none.
package net.spell_power.api;

import net.minecraft.class_2960;

public class SpellSchool {

    public class_2960 attribute;

    SpellSchool(final String name) {
        attribute = new class_2960("spell_power", name);
    }

    public class_2960 ownedAttribute() {
        return attribute;
    }
}
