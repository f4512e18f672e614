// Stand-in for Fabric Loader (Knot): reads every fabric.mod.json on the class path, adds the mods'
// mixin configs to the served Mixin, loads game, mod and test classes through Mixin's transformer,
// calls the `client` entrypoints, and main then starts the stand-in game.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.Gson;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class FabricLoaderImpl extends ClassLoader implements FabricLoader {

    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    /** Mod id to its container; a test's own call may put in another version. */
    public final Map<String, ModContainer> mods = new HashMap<>();
    private IMixinTransformer transformer;

    /** The parts of fabric.mod.json that this stand-in reads. */
    private record ModJson(String id, String version, Map<String, List<String>> entrypoints, List<String> mixins) {
    }

    private FabricLoaderImpl() {
        super(FabricLoaderImpl.class.getClassLoader());
    }

    public static void main(final String[] args) throws Exception {
        Class.forName("net.minecraft.class_310", true, boot()).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Runs once per process: Mixin and the mods' configs first, then the client entrypoints. */
    public static synchronized FabricLoaderImpl boot() throws Exception {
        if (INSTANCE.transformer != null) {
            return INSTANCE;
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        INSTANCE.mods.put("minecraft", version("1.20.1"));
        final Map<String, String> configMods = new HashMap<>();
        final List<String> clients = new ArrayList<>();
        for (final URL url : Collections.list(INSTANCE.getParent().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                final ModJson mod = new Gson().fromJson(reader, ModJson.class);
                INSTANCE.mods.put(mod.id, version(mod.version));
                for (final String config : mod.mixins == null ? List.<String>of() : mod.mixins) {
                    Mixins.addConfiguration(config);
                    configMods.put(config, mod.id);
                }
                clients.addAll(mod.entrypoints == null ? List.of() : mod.entrypoints.getOrDefault("client", List.of()));
            }
        }
        // Fabric names each config's mod, so Mixin puts the mod id into its handlers' names.
        for (final Config config : Mixins.getConfigs()) {
            config.getConfig().decorate(FabricUtil.KEY_MOD_ID, configMods.get(config.getName()));
        }
        INSTANCE.transformer = MixinServiceKnot.transformer();
        for (final String name : clients) {
            ((ClientModInitializer) Class.forName(name, true, INSTANCE).getConstructor().newInstance()).onInitializeClient();
        }
        return INSTANCE;
    }

    private static ModContainer version(final String version) {
        return () -> () -> () -> version;
    }

    @Override
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    @Override
    public Optional<ModContainer> getModContainer(final String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
        // The JDK, the loader, Mixin, ASM, Gson and JUnit come from the parent; the rest passes Mixin.
        if (name.matches("(javax?|jdk|sun|com|org|net\\.fabricmc\\.(loader|api))\\..*")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            final Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                final byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (final IOException error) {
                throw new ClassNotFoundException(name, error);
            }
        }
    }
}
