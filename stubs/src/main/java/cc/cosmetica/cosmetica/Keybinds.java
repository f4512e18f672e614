// Stand-in for Cosmetica's Keybinds: the snipe binding and the keys Cosmetica handles itself.
package cc.cosmetica.cosmetica;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class Keybinds {
    public static class_304 SNIPE;
    public static final Map<class_3675.class_306, class_304> SPECIAL_MAP = new HashMap<>();
}
