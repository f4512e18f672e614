// Stand-in for Minecraft 1.20.1's KeyBinding (class_304) and the key table field_1658 that
// method_1426 rebuilds; implementing KeyMappingAccessor stands in for Cosmetica's accessor mixin.
package net.minecraft;

import cc.cosmetica.cosmetica.mixin.keybinds.KeyMappingAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 implements KeyMappingAccessor {

    private static final List<class_304> ALL = new ArrayList<>();
    public static final Map<class_3675.class_306, class_304> field_1658 = new HashMap<>();

    public class_3675.class_306 key;

    public class_304(final class_3675.class_306 key) {
        this.key = key;
        ALL.add(this);
    }

    /** Rebuilds the table from every binding; a later binding on the same key wins. */
    public static void method_1426() {
        field_1658.clear();
        for (final class_304 binding : ALL) {
            field_1658.put(binding.key, binding);
        }
    }

    @Override
    public class_3675.class_306 cosmetica$getKey() {
        return key;
    }
}
