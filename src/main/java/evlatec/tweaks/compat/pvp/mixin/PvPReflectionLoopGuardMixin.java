/*
 * At the start of method_5643 on class_1309, it checks for a target that is a class_1657 being hit
 * by another class_1657. That attacker must be both method_5529 and method_5526 of the source, and
 * the amount must be positive. If the call stack already holds two or more frames whose method
 * names contain MORE_RPG_REFLECTION_HANDLER, the damage call is cancelled with false. The first
 * such nested call is let through and the next one is stopped.
 */
package evlatec.tweaks.compat.pvp.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.class_1309", remap = false)
public abstract class PvPReflectionLoopGuardMixin {

    /**
     * Frames are matched with contains, so any method name that includes this text counts.
     */
    private static final String MORE_RPG_REFLECTION_HANDLER =
            "more_rpg_classes$damageReflect$damage";

    @Inject(
            method = "method_5643(Lnet/minecraft/class_1282;F)Z",
            at = @At(value = "HEAD", remap = false),
            cancellable = true,
            remap = false,
            require = 1
    )
    private void darkrpgtweaks$stopRecursivePvPReflection(
            final class_1282 source,
            final float amount,
            final CallbackInfoReturnable<Boolean> cir
    ) {
        // The pattern variable attacker binds the source's method_5529 result for the checks
        // below.
        if (!((Object) this instanceof class_1657) || !(source.method_5529() instanceof class_1657 attacker)) {
            return;
        }

        // Only positive damage dealt directly by the attacking player is checked.
        // Damage of zero or less passes through unchecked.
        if (source.method_5526() != attacker || amount <= 0.0F) {
            return;
        }

        // Setting false cancels the call before its body runs. Otherwise the original method
        // proceeds normally.
        if (darkrpgtweaks$secondReflectionAlreadyInFlight()) {
            cir.setReturnValue(Boolean.FALSE);
        }
    }

    private static boolean darkrpgtweaks$secondReflectionAlreadyInFlight() {
        // The stream stops after two matches. One matching frame gives a count of 1 and the damage
        // passes; a second nested frame gives 2 and it is cancelled.
        return StackWalker.getInstance().walk(frames -> frames
                .filter(frame -> frame.getMethodName().contains(
                        MORE_RPG_REFLECTION_HANDLER))
                .limit(2)
                .count() >= 2L);
    }
}
