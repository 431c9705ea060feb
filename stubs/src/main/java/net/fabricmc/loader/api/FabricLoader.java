// Stand-in for Fabric Loader's FabricLoader: only the config directory MiraFen saves into.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import standin.ModLoader;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** runDir/config of the run that standin.ModLoader.loadMod started. */
    public Path getConfigDir() {
        return ModLoader.configDir();
    }
}
