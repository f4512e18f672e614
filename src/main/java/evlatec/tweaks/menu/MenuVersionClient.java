/*
 * On client start, it registers a listener that runs after each screen is initialised. For every
 * screen that isMainMenu accepts, it attaches an after-render listener to that screen, which calls
 * MenuVersionRenderer each frame. isMainMenu accepts class_442, or any screen whose class name
 * suggests a title or main menu, but only while field_1687 is null.
 */
package evlatec.tweaks.menu;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

public final class MenuVersionClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!isMainMenu(client, screen)) {
                return;
            }

            // Draw only while this screen is still shown and no world is loaded.
            ScreenEvents.afterRender(screen).register((renderedScreen, graphics, mouseX, mouseY, tickDelta) -> {
                // The check runs again at each render because the listener stays bound to the
                // screen object.
                if (client.field_1755 == renderedScreen && client.field_1687 == null) {
                    MenuVersionRenderer.render(graphics);
                }
            });
        });
        System.out.println("[EvlaTec Tweaks] Configurable main-menu version overlay registered");
    }

    static boolean isMainMenu(final class_310 client, final class_437 screen) {
        // A null client or screen, or a non-null field_1687, rejects the screen.
        if (client == null || client.field_1687 != null || screen == null) {
            return false;
        }

        if (screen instanceof class_442) {
            return true;
        }

        // Otherwise fall back to matching the screen's class name.
        final String name = screen.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        return name.contains("titlescreen")
                || name.contains("mainmenu")
                || name.contains("mainscreen");
    }
}
