/*
 * Intercepts two methods of the SpCompat class at their start and computes their results by
 * reflection against the net.spell_power.api classes, which are looked up by name when each call
 * runs. For six listed school names, getAttributeFromEnum returns the same-named static field of
 * SpellSchools after calling its ownedAttribute; any other name falls through to the original
 * method. getHaste is always replaced by SpellPower.getHaste for the entity and the GENERIC
 * school. Any reflection failure becomes an IllegalStateException whose cause is narrowed by
 * unwrap.
 */
package evlatec.tweaks.compat.amethyst.mixin;

import java.lang.reflect.InvocationTargetException;

import me.fzzyhmstrs.amethyst_core.compat.spell_power.SpChecker;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "me.fzzyhmstrs.amethyst_core.compat.spell_power.SpCompat", remap = false)
public abstract class SpCompatMixin {

    @Inject(method = "getAttributeFromEnum", at = @At("HEAD"), cancellable = true, remap = false)
    private void evlatec$fixSchoolAttribute(SpChecker.Power power, CallbackInfoReturnable<Object> cir) {
        // The enum constant's name is both the switch key and the name of the static field read on
        // SpellSchools, so the two must match exactly.
        final String schoolName = power.name();
        switch (schoolName) {
            case "ARCANE", "FIRE", "FROST", "HEALING", "LIGHTNING", "SOUL" -> {
                try {
                    final Class<?> schools = Class.forName("net.spell_power.api.SpellSchools");
                    // The field is static, so get takes null; a missing field throws
                    // NoSuchFieldException, which is caught below.
                    final Object school = schools.getField(schoolName).get(null);
                    // ownedAttribute is looked up on the runtime class of the school object, so it
                    // only has to exist as a public method there.
                    final Object attribute = school.getClass().getMethod("ownedAttribute").invoke(school);
                    if (attribute == null) {
                        throw new IllegalStateException("Spell Power school " + schoolName + " has no owned attribute");
                    }

                    // On this cancellable callback, setting the return value also skips the
                    // original method body.
                    cir.setReturnValue(attribute);
                } catch (final ReflectiveOperationException error) {
                    throw new IllegalStateException("Amethyst Core / Spell Power 1.6 compatibility failed for " + schoolName, unwrap(error));
                }
            }
            // No return value is set, so the original method runs unchanged for schools outside
            // the list.
            default -> {
                return;
            }
        }
    }

    @Inject(method = "getHaste", at = @At("HEAD"), cancellable = true, remap = false)
    private void evlatec$fixHaste(class_1309 entity, class_1799 stack, CallbackInfoReturnable<Double> cir) {
        try {
            final Class<?> spellSchoolClass = Class.forName("net.spell_power.api.SpellSchool");
            final Class<?> spellSchoolsClass = Class.forName("net.spell_power.api.SpellSchools");
            final Class<?> spellPowerClass = Class.forName("net.spell_power.api.SpellPower");
            final Object generic = spellSchoolsClass.getField("GENERIC").get(null);
            // The result is read through Number, so any numeric return type is accepted and
            // converted to double.
            final double haste = ((Number) spellPowerClass.getMethod("getHaste", class_1309.class, spellSchoolClass)
                    .invoke(null, entity, generic)).doubleValue();
            cir.setReturnValue(haste);
        } catch (final ReflectiveOperationException error) {
            throw new IllegalStateException("Amethyst Core / Spell Power 1.6 haste compatibility failed", unwrap(error));
        }
    }

    /**
     * Invoked methods report their own exceptions wrapped in InvocationTargetException. Returning
     * the cause surfaces the real error, for example an exception thrown inside ownedAttribute,
     * instead of the wrapper.
     */
    private static Throwable unwrap(final ReflectiveOperationException error) {
        if (error instanceof InvocationTargetException && error.getCause() != null) {
            return error.getCause();
        }

        return error;
    }
}
