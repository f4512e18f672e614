// Stand-in for More RPG Classes' damage reflection: an entity with damage_reflect sends that share of
// each hit back to its attacker, from a handler Mixin names ...$more_rpg_classes$damageReflect$damage.
package net.more_rpg_classes.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1309.class, remap = false)
public abstract class LivingEntityMixin {

    @Inject(method = "method_5643", at = @At("RETURN"), remap = false)
    private void damageReflect$damage(final class_1282 source, final float amount, final CallbackInfoReturnable<Boolean> cir) {
        final class_1309 self = (class_1309) (Object) this;
        final Double share = self.attributes.get(new class_2960("more_rpg_classes", "damage_reflect"));
        if (share != null && source.method_5529() instanceof class_1309 attacker) {
            attacker.method_5643(new class_1282(self, self), amount * share.floatValue());
        }
    }
}
