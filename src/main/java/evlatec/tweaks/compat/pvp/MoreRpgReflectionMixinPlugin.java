/*
 * Mixin config plugin that gates a single mixin. onLoad checks the installed minecraft and
 * more_rpg_classes versions once and stores the result in applicable. shouldApplyMixin then
 * accepts only PvPReflectionLoopGuardMixin on class_1309, and only when both versions matched, so
 * it rejects every other mixin in its config. The remaining hooks add nothing and change nothing.
 */
package evlatec.tweaks.compat.pvp;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class MoreRpgReflectionMixinPlugin implements IMixinConfigPlugin {

    private boolean applicable;

    @Override
    public void onLoad(final String mixinPackage) {
        final FabricLoader loader = FabricLoader.getInstance();
        // Exact string equality is used. A missing mod yields "" from versionOf, so applicable
        // becomes false.
        applicable = "1.20.1".equals(versionOf(loader, "minecraft"))
                && "2.7.2+1.20.1".equals(versionOf(loader, "more_rpg_classes"));
    }

    private static String versionOf(final FabricLoader loader, final String modId) {
        return loader.getModContainer(modId)
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("");
    }

    @Override
    public String getRefMapperConfig() {
        // Returning null keeps the refmap declared in the mixin config.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(final String targetClassName, final String mixinClassName) {
        return applicable
                && "net.minecraft.class_1309".equals(targetClassName)
                && "evlatec.tweaks.compat.pvp.mixin.PvPReflectionLoopGuardMixin".equals(mixinClassName);
    }

    @Override
    public void acceptTargets(final Set<String> myTargets, final Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Returning null adds no mixins beyond those listed in the config.
        return null;
    }

    @Override
    public void preApply(final String targetClassName, final ClassNode targetClass, final String mixinClassName, final IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(final String targetClassName, final ClassNode targetClass, final String mixinClassName, final IMixinInfo mixinInfo) {
    }
}
