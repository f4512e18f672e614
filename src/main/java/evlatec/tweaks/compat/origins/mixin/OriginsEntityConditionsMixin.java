/*
 * Replaces the OriginLayers.getLayer call inside the lambda lambda$register$1 of
 * OriginsEntityConditions with OriginsMissingLayerGuard.getOrNull. A missing layer, or an empty
 * layer registry, then gives null instead of an IllegalArgumentException. With require = 1, mixin
 * application fails if that call is not found.
 */
package evlatec.tweaks.compat.origins.mixin;

import evlatec.tweaks.compat.origins.OriginsMissingLayerGuard;

import io.github.apace100.origins.origin.OriginLayer;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "io.github.apace100.origins.power.OriginsEntityConditions", remap = false)
public abstract class OriginsEntityConditionsMixin {

    @Redirect(
            method = "lambda$register$1",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/apace100/origins/origin/OriginLayers;getLayer(Lnet/minecraft/class_2960;)Lio/github/apace100/origins/origin/OriginLayer;",
                    remap = false
            ),
            remap = false,
            require = 1
    )
    private static OriginLayer darkrpgtweaks$missingLayerIsFalse(final class_2960 layerId) {
        // Other IllegalArgumentExceptions are still rethrown by getOrNull.
        return OriginsMissingLayerGuard.getOrNull(layerId);
    }
}
