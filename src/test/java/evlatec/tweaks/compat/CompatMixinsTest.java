/*
 * Checks how Amethyst Core's spell power lookups, Cosmetica's snipe key, the Origins origin
 * condition and More RPG Classes' damage reflection behave once the mod's mixins are applied. It
 * also checks the mixin plugin that decides whether the reflection guard applies. The tests share
 * static state in those classes: the spell school attributes, the Origins layer map and the key
 * bindings and key tables. Tests that swap a shared value put it back in a finally block.
 */
package evlatec.tweaks.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.cosmetica.cosmetica.Keybinds;

import evlatec.tweaks.compat.origins.OriginsMissingLayerGuard;
import evlatec.tweaks.compat.pvp.MoreRpgReflectionMixinPlugin;

import io.github.apace100.origins.origin.OriginLayer;
import io.github.apace100.origins.origin.OriginLayers;
import io.github.apace100.origins.power.OriginsEntityConditions;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;

import me.fzzyhmstrs.amethyst_core.compat.spell_power.SpChecker;
import me.fzzyhmstrs.amethyst_core.compat.spell_power.SpCompat;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675.class_306;
import net.spell_power.api.SpellSchools;

import org.junit.jupiter.api.Test;

/** Each of the four compatibility mixins, applied by the stand-in loader to its stand-in target. */
class CompatMixinsTest {

    /**
     * LAYER is the layer id the origin condition data names, REFLECT the attribute whose value
     * makes an entity reflect damage, and GUARD the mixin class name the plugin is asked about.
     */
    private static final class_2960 LAYER = new class_2960("origins", "origin");
    private static final class_2960 REFLECT = new class_2960("more_rpg_classes", "damage_reflect");
    private static final String GUARD = "evlatec.tweaks.compat.pvp.mixin.PvPReflectionLoopGuardMixin";

    private final SpCompat compat = new SpCompat();

    @Test
    void schoolPowersAnswerSpellPowerAttributesAndOthersKeepTheirs() {
        for (final SpChecker.Power power : SpChecker.Power.values()) {
            // Unpatched, getAttributeFromEnum gives amethyst_core:<power> for every power. Here
            // only HASTE keeps that, so FIRE must give spell_power:fire and HASTE
            // amethyst_core:haste.
            final String namespace = power == SpChecker.Power.HASTE ? "amethyst_core" : "spell_power";
            assertEquals(new class_2960(namespace, power.name().toLowerCase(Locale.ROOT)), compat.getAttributeFromEnum(power));
        }
    }

    @Test
    void hasteIsTheGenericSchoolsWhateverTheStack() {
        final class_1309 entity = new class_1309();
        entity.attributes.put(SpellSchools.GENERIC.attribute, 50.0);
        entity.attributes.put(SpellSchools.FIRE.attribute, 10.0);
        // The expected 1.5 rests on the generic school's 50 alone. The fire school's 10 and the
        // empty stack must not change it, and the unpatched method would give 1.0.
        assertEquals(1.5, compat.getHaste(entity, new class_1799()));
    }

    @Test
    void schoolWithoutOwnedAttributeThrows() {
        final class_2960 owned = SpellSchools.FROST.attribute;
        // Clearing FROST's attribute forces the error path. SpellSchools is static and shared, so
        // the finally block must restore it or later tests see a school with no attribute.
        SpellSchools.FROST.attribute = null;
        try {
            assertEquals("Spell Power school FROST has no owned attribute",
                    assertThrows(IllegalStateException.class, () -> compat.getAttributeFromEnum(SpChecker.Power.FROST)).getMessage());
        } finally {
            SpellSchools.FROST.attribute = owned;
        }
    }

    @Test
    void snipeLeavesTheKeyTableForCosmeticasUnderItsCurrentKeyOnly() {
        final class_304 snipe = new class_304(new class_306(71));
        Keybinds.SNIPE = snipe;
        // The snipe binding is first tabled under key 71, then moved to 72 and the table rebuilt.
        // This checks that the old key does not linger in Cosmetica's map.
        class_304.method_1426();
        snipe.key = new class_306(72);
        class_304.method_1426();
        // Only 72 maps to snipe in Cosmetica's map, and the vanilla table has no entry for 72, so
        // snipe is kept out of it.
        assertEquals(Map.of(new class_306(72), snipe), Keybinds.SPECIAL_MAP);
        assertNull(class_304.field_1658.get(new class_306(72)));
        final class_304 other = new class_304(new class_306(72));
        class_304.method_1426();
        // Another binding on 72 still enters the vanilla table, so only the snipe binding itself
        // is held back.
        assertSame(other, class_304.field_1658.get(new class_306(72)));
        Keybinds.SNIPE = null;
        snipe.key = new class_306(73);
        class_304.method_1426();
        // With SNIPE cleared, the binding is treated as ordinary: it lands in the vanilla table
        // under 73, and Cosmetica's map keeps its last content.
        assertEquals(Map.of(new class_306(72), snipe), Keybinds.SPECIAL_MAP);
        assertSame(snipe, class_304.field_1658.get(new class_306(73)));
    }

    @Test
    void originConditionIsFalseWithoutItsLayer() {
        // register re-puts the same keys into a HashMap, so calling it again in each test replaces
        // the conditions rather than adding copies.
        OriginsEntityConditions.register();
        final BiPredicate<class_1297, Map<String, class_2960>> origin = OriginsEntityConditions.CONDITIONS.get("origins:origin");
        final class_1297 entity = new class_1297();
        final Map<String, class_2960> data = Map.of("layer", LAYER, "origin", new class_2960("origins", "human"));
        OriginLayers.LAYERS.clear();
        // getLayer throws for an unknown id, so false here rather than an IllegalArgumentException
        // shows the missing layer is caught.
        assertFalse(origin.test(entity, data));
        OriginLayers.LAYERS.put(new class_2960("origins", "other"), new OriginLayer());
        // A layer under a different id does not count; the condition stays false until
        // origins:origin itself exists and holds the entity's origin.
        assertFalse(origin.test(entity, data));
        final OriginLayer layer = new OriginLayer();
        layer.origins.put(entity, data.get("origin"));
        OriginLayers.LAYERS.put(LAYER, layer);
        assertTrue(origin.test(entity, data));
    }

    @Test
    void otherIllegalArgumentsFromOriginsStillThrow() {
        final Map<class_2960, OriginLayer> layers = OriginLayers.LAYERS;
        // Every get throws an IllegalArgumentException that is not the missing-layer one.
        // getOrNull must let it through rather than turning it into null.
        OriginLayers.LAYERS = new HashMap<>(Map.of(LAYER, new OriginLayer())) {
            @Override
            public OriginLayer get(final Object id) {
                throw new IllegalArgumentException("Layers are reloading");
            }
        };
        try {
            assertEquals("Layers are reloading",
                    assertThrows(IllegalArgumentException.class, () -> OriginsMissingLayerGuard.getOrNull(LAYER)).getMessage());
        } finally {
            OriginLayers.LAYERS = layers;
        }
    }

    /** Named like More RPG Classes' handler: a hit inside two of these is a second nested reflection. */
    private static boolean more_rpg_classes$damageReflect$damage(final int nested, final class_1309 target, final class_1282 source, final float amount) {
        // Each call with nested above 1 adds one frame with this name. For example, nested 2 runs
        // frame 2, then frame 1, then method_5643, so the hit lands inside two such frames.
        return nested == 1 ? target.method_5643(source, amount) : more_rpg_classes$damageReflect$damage(nested - 1, target, source, amount);
    }

    @Test
    void twoReflectingPlayersEachTakeTheHitOnce() {
        final class_1657 attacker = new class_1657();
        final class_1657 target = new class_1657();
        attacker.attributes.put(REFLECT, 1.0);
        target.attributes.put(REFLECT, 1.0);
        assertTrue(target.method_5643(new class_1282(attacker, attacker), 4.0F));
        // Both start at 20 health. 16 each means the 4 damage landed once on the target and once,
        // reflected, on the attacker, with no further bounce.
        assertEquals(List.of(16.0F, 16.0F), List.of(target.health, attacker.health));
    }

    @Test
    void onlyPositiveDirectPlayerDamageInASecondReflectionIsCancelled() {
        final class_1657 player = new class_1657();
        final class_1309 mob = new class_1309();
        final class_1282 byPlayer = new class_1282(player, player);
        // Only this case is cancelled: a positive amount, a player as both attacker and direct
        // source, and a player target.
        assertFalse(more_rpg_classes$damageReflect$damage(2, new class_1657(), byPlayer, 4.0F));
        // The remaining cases each change one condition: a zero amount, a mob as direct source, no
        // player at all, or a mob target. method_5643 then runs and returns true.
        assertTrue(more_rpg_classes$damageReflect$damage(2, new class_1657(), byPlayer, 0.0F));
        assertTrue(more_rpg_classes$damageReflect$damage(2, new class_1657(), new class_1282(player, mob), 4.0F));
        assertTrue(more_rpg_classes$damageReflect$damage(2, new class_1657(), new class_1282(mob, mob), 4.0F));
        assertTrue(more_rpg_classes$damageReflect$damage(2, mob, byPlayer, 4.0F));
    }

    @Test
    void reflectionGuardAppliesOnlyToItsVersionsTargetAndMixin() {
        final MoreRpgReflectionMixinPlugin plugin = new MoreRpgReflectionMixinPlugin();
        plugin.onLoad("evlatec.tweaks.compat.pvp.mixin");
        // The guard applies only to class_1309 and only under its exact mixin name. Another target
        // or a longer name is refused.
        assertTrue(plugin.shouldApplyMixin("net.minecraft.class_1309", GUARD));
        assertFalse(plugin.shouldApplyMixin("net.minecraft.class_1657", GUARD));
        assertFalse(plugin.shouldApplyMixin("net.minecraft.class_1309", GUARD + "2"));
        for (final String mod : List.of("minecraft", "more_rpg_classes")) {
            // A container whose metadata reports 1.20.2 is swapped in, one mod at a time. put
            // returns the previous container so it is restored right after onLoad. The false that
            // follows shows the decision is fixed at onLoad.
            final ModContainer reported = FabricLoaderImpl.INSTANCE.mods.put(mod, () -> () -> () -> "1.20.2");
            plugin.onLoad("evlatec.tweaks.compat.pvp.mixin");
            FabricLoaderImpl.INSTANCE.mods.put(mod, reported);
            assertFalse(plugin.shouldApplyMixin("net.minecraft.class_1309", GUARD));
        }
    }
}
