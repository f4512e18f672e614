/*
 * Draws two lines of text each time it is called: the EvlaTec version at (x, y) and the tweaks
 * version 11 pixels lower, both in WHITE, using client.field_1772. It draws nothing when the
 * config is disabled or the client or field_1772 is missing.
 */
package evlatec.tweaks.menu;

import net.minecraft.class_310;
import net.minecraft.class_332;

public final class MenuVersionRenderer {

    private static final int WHITE = 0xFFFFFF;

    private MenuVersionRenderer() {
    }

    public static void render(final class_332 graphics) {
        // The config is cached after its first load, so this does not read the file every frame.
        final MenuVersionConfig config = MenuVersionConfig.get();
        if (!config.enabled) {
            return;
        }

        final class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            return;
        }

        graphics.method_25303(client.field_1772,
                "EvlaTec Version: " + config.evlaTecVersion,
                config.x, config.y, WHITE);
        // With the default y of 8, this line is drawn at y 19.
        graphics.method_25303(client.field_1772,
                "EvlaTec Tweaks Version: " + config.tweaksVersion,
                config.x, config.y + 11, WHITE);
    }
}
