/*
 * Reads the overlay settings from a properties file in the Fabric config directory and caches one
 * immutable instance for the process. get loads it lazily on first use. load writes DEFAULT_FILE
 * if no file exists, then reads the file as UTF-8, and every key falls back to a built-in default
 * when it is absent, blank or unparsable. Because of the cache, edits take effect only after a
 * restart.
 */
package evlatec.tweaks.menu;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class MenuVersionConfig {

    private static final String FILE_NAME = "evlatec-tweaks-menu.properties";
    /**
     * These keys and values match the fallbacks used in load, so a freshly written file and a
     * missing or unreadable one give the same settings.
     */
    private static final String DEFAULT_FILE = """
            # EvlaTec Tweaks main menu version display
            # Edit the two versions below whenever you update your modpack.
            # Restart Minecraft after changing this file.
            # Include this file in your CurseForge modpack overrides/config folder.
            evlatec_version=9.1.5
            evlatec_tweaks_version=1.0.0-beta4
            enabled=true
            x=8
            y=8
            """;

    /**
     * volatile lets threads that skip the lock see a fully constructed instance.
     */
    private static volatile MenuVersionConfig current;

    public final String evlaTecVersion;
    public final String tweaksVersion;
    public final boolean enabled;
    public final int x;
    public final int y;

    private MenuVersionConfig(final String evlaTecVersion, final String tweaksVersion,
                              final boolean enabled, final int x, final int y) {
        this.evlaTecVersion = evlaTecVersion;
        this.tweaksVersion = tweaksVersion;
        this.enabled = enabled;
        this.x = x;
        this.y = y;
    }

    public static MenuVersionConfig get() {
        MenuVersionConfig value = current;
        if (value == null) {
            // The second check inside the lock stops two threads that both saw null from loading
            // the file twice.
            synchronized (MenuVersionConfig.class) {
                value = current;
                if (value == null) {
                    value = load(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME));
                    current = value;
                }
            }
        }
        return value;
    }

    static MenuVersionConfig load(final Path path) {
        if (!Files.exists(path)) {
            try {
                // createDirectories does nothing when the directory already exists.
                Files.createDirectories(path.getParent());
                // CREATE_NEW fails instead of overwriting if the file appeared since the existence
                // check.
                Files.writeString(path, DEFAULT_FILE, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE_NEW);
            } catch (final FileAlreadyExistsException ignored) {
                // The file was created after the existence check; nothing to do.
            } catch (final IOException error) {
                // A write failure is only logged. If no file exists, the read below is skipped and
                // every default applies.
                System.err.println("[EvlaTec Tweaks] Could not create menu config: " + error);
            }
        }

        final Properties values = new Properties();
        // This skips a path that is missing or is not a regular file, such as a directory.
        if (Files.isRegularFile(path)) {
            try (final Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                values.load(reader);
            } catch (final IOException | IllegalArgumentException error) {
                System.err.println("[EvlaTec Tweaks] Could not load menu config: " + error);
            }
        }

        // parseBoolean gives true only for "true" in any case, so a value such as "yes" disables
        // the overlay.
        return new MenuVersionConfig(
                text(values, "evlatec_version", "9.1.5"),
                text(values, "evlatec_tweaks_version", "1.0.0-beta4"),
                Boolean.parseBoolean(values.getProperty("enabled", "true").trim()),
                number(values, "x", 8),
                number(values, "y", 8)
        );
    }

    private static String text(final Properties values, final String key, final String fallback) {
        final String value = values.getProperty(key, fallback).trim();
        // A blank value falls back to the default. Line breaks, which escaped property values can
        // contain, become spaces so the value draws on one line.
        return value.isEmpty() ? fallback : value.replace('\n', ' ').replace('\r', ' ');
    }

    private static int number(final Properties values, final String key, final int fallback) {
        try {
            // Negative numbers clamp to 0, so "-5" gives 0. Text such as "abc", or a number too
            // large for int, throws NumberFormatException and returns the fallback.
            return Math.max(0, Integer.parseInt(values.getProperty(key, String.valueOf(fallback)).trim()));
        } catch (final NumberFormatException ignored) {
            return fallback;
        }
    }
}
