/*
 * Checks the main menu version overlay: its client entrypoint registers a screen listener, and the
 * listener draws the two version lines only on the title screen while no world is loaded. Its
 * properties file is read from the config directory; a missing file is written with defaults and
 * bad values fall back.
 */
package evlatec.tweaks.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuVersionTest {

    /**
     * Extends the base screen rather than class_442, yet is expected to count as a menu screen
     * below.
     */
    static class CustomTitleScreen extends class_437 {
    }

    @Test
    void loaderCallsTheClientEntrypointInsideTheGame() {
        assertSame(FabricLoaderImpl.INSTANCE, getClass().getClassLoader());
        // The test class comes from the loader itself, and exactly one listener was added when the
        // loader called the client entrypoints.
        assertEquals(1, ScreenEvents.AFTER_INIT.listeners.size());
    }

    @Test
    void onlyTheTitleScreenWithNoWorldShowsBothVersionsFromTheConfig() throws Exception {
        final Path dir = Files.createDirectories(FabricLoader.getInstance().getConfigDir());
        // The file sets only evlatec_version and x, so the tweaks version and y come from the
        // defaults.
        Files.writeString(dir.resolve("evlatec-tweaks-menu.properties"), "evlatec_version=10.0.0\nx=20\n");
        final class_310 client = new class_310();
        client.setScreen(new class_437());
        assertEquals(List.of(), client.render().drawn);
        client.setScreen(new class_442());
        // x 20 comes from the file. The first line uses the default y of 8, and the second sits 11
        // lower at 19.
        assertEquals(List.of("EvlaTec Version: 10.0.0 at (20, 8) colour FFFFFF",
                "EvlaTec Tweaks Version: 1.0.0-beta4 at (20, 19) colour FFFFFF"), client.render().drawn);
        client.field_1687 = new class_638();
        // Loading a world turns the overlay off on the same title screen.
        assertEquals(List.of(), client.render().drawn);
    }

    @Test
    void mainMenuNeedsAClientAMenuScreenAndNoWorld() {
        final class_310 client = new class_310();
        assertFalse(MenuVersionClient.isMainMenu(null, new class_442()));
        assertFalse(MenuVersionClient.isMainMenu(client, null));
        assertTrue(MenuVersionClient.isMainMenu(client, new CustomTitleScreen()));
        client.field_1687 = new class_638();
        assertFalse(MenuVersionClient.isMainMenu(client, new class_442()));
    }

    @Test
    void missingConfigIsWrittenWithTheDefaults(@TempDir final Path dir) {
        final Path file = dir.resolve("config/menu.properties");
        // The config folder does not exist yet; load creates it along with the file.
        final MenuVersionConfig config = MenuVersionConfig.load(file);
        assertTrue(Files.exists(file));
        assertEquals(List.of("9.1.5", "1.0.0-beta4", true, 8, 8),
                List.of(config.evlaTecVersion, config.tweaksVersion, config.enabled, config.x, config.y));
    }

    @Test
    void configValuesAreReadAndBadOnesFallBack(@TempDir final Path dir) throws Exception {
        final Path file = dir.resolve("menu.properties");
        // The escaped \n is read as a line break in the value and comes back as a space, giving "a
        // b".
        Files.writeString(file, "evlatec_version=10.0.0\nevlatec_tweaks_version=a\\nb\nenabled=false\nx=30\ny=40\n");
        MenuVersionConfig config = MenuVersionConfig.load(file);
        assertEquals(List.of("10.0.0", "a b", false, 30, 40),
                List.of(config.evlaTecVersion, config.tweaksVersion, config.enabled, config.x, config.y));
        Files.writeString(file, "evlatec_version= \nx=-5\ny=abc\n");
        config = MenuVersionConfig.load(file);
        // A blank version falls back to 9.1.5, x -5 is raised to 0, non-numeric y falls back to 8,
        // and the missing enabled is true.
        assertEquals(List.of("9.1.5", true, 0, 8), List.of(config.evlaTecVersion, config.enabled, config.x, config.y));
    }
}
