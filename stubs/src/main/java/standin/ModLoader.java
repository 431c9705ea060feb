// The host's Fabric Loader: reads fabric.mod.json from the classpath and runs its entrypoints.
// The mixins it lists were already handed to the Mixin library by LoaderAgent.premain.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    private static Path configDir;

    private ModLoader() {
    }

    /**
     * Makes runDir/config the config directory, then calls every mod's `main` entrypoints and
     * after them every `client` entrypoint, as Fabric does on a client. Once per JVM: the mod
     * keeps static state and its listeners would otherwise be registered twice.
     */
    public static synchronized void loadMod(Path runDir) {
        if (configDir != null) {
            throw new IllegalStateException("the mod is already loaded (config in " + configDir + ")");
        }
        Path dir = runDir.toAbsolutePath().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        configDir = dir;
        List<JsonObject> mods = modJsons();
        for (JsonObject mod : mods) {
            for (String name : entrypoints(mod, "main")) {
                create(name, ModInitializer.class).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (String name : entrypoints(mod, "client")) {
                create(name, ClientModInitializer.class).onInitializeClient();
            }
        }
    }

    /** The config directory; the mod may only ask for it once loadMod has run. */
    public static synchronized Path configDir() {
        if (configDir == null) {
            throw new IllegalStateException("config dir asked for before standin.ModLoader.loadMod(runDir)");
        }
        return configDir;
    }

    /** Every fabric.mod.json on the classpath, parsed. */
    static List<JsonObject> modJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** The strings in mod[key] (a missing key is an empty list). */
    static List<String> strings(JsonObject mod, String key) {
        List<String> values = new ArrayList<>();
        if (mod.has(key)) {
            for (JsonElement element : mod.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    private static List<String> entrypoints(JsonObject mod, String side) {
        return mod.has("entrypoints") ? strings(mod.getAsJsonObject("entrypoints"), side) : List.of();
    }

    private static <T> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className, e);
        }
    }
}
