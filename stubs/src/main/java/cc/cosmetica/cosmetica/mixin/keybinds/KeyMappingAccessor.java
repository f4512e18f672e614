// Stand-in for Cosmetica's accessor of a binding's current key; the stand-in class_304 implements it.
package cc.cosmetica.cosmetica.mixin.keybinds;

import net.minecraft.class_3675;

public interface KeyMappingAccessor {
    class_3675.class_306 cosmetica$getKey();
}
