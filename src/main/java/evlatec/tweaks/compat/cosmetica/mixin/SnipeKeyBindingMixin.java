/*
 * Runs after method_1426 of class_304 completes and re-registers Keybinds.SNIPE in
 * Keybinds.SPECIAL_MAP under its currently assigned key. It then takes SNIPE out of the shared
 * static map field_1658, so the key leads only to the special map. It returns early when SNIPE or
 * its key is null.
 */
package evlatec.tweaks.compat.cosmetica.mixin;

import cc.cosmetica.cosmetica.Keybinds;
import cc.cosmetica.cosmetica.mixin.keybinds.KeyMappingAccessor;

import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.class_304", remap = false)
public abstract class SnipeKeyBindingMixin {

    @Shadow(remap = false)
    @Final
    private static Map<Object, Object> field_1658;

    @Inject(method = "method_1426", at = @At("TAIL"), remap = false, require = 1)
    private static void darkrpgtweaks$restoreCosmeticaSnipe(CallbackInfo ci) {
        final class_304 snipe = Keybinds.SNIPE;
        if (snipe == null) {
            return;
        }

        final class_3675.class_306 assignedKey = ((KeyMappingAccessor) snipe).cosmetica$getKey();
        if (assignedKey == null) {
            return;
        }

        // Drops entries that still point at SNIPE under an older key. For example, after a rebind
        // from key A to key B, the A entry goes and only B maps to SNIPE.
        Keybinds.SPECIAL_MAP.entrySet().removeIf(entry -> entry.getValue() == snipe && !entry.getKey().equals(assignedKey));
        Keybinds.SPECIAL_MAP.put(assignedKey, snipe);
        // The entry is removed only when it maps to SNIPE, so a different mapping bound to the
        // same key stays in field_1658.
        if (field_1658.get(assignedKey) == snipe) {
            field_1658.remove(assignedKey);
        }
    }
}
