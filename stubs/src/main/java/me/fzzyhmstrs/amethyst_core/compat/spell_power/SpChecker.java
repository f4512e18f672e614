// Stand-in for Amethyst Core's SpChecker: the powers SpCompat is asked about.
package me.fzzyhmstrs.amethyst_core.compat.spell_power;

public final class SpChecker {

    public enum Power {
        ARCANE, FIRE, FROST, HEALING, LIGHTNING, SOUL, HASTE
    }
}
