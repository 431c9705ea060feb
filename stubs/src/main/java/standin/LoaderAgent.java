// The host's loader agent (-javaagent:<stubs jar>): boots the real Mixin library through
// HostMixinService, adds the mixin configs every fabric.mod.json lists, and applies them to the
// stand-in classes (net.minecraft., com.cobblemon.) as the JVM loads them. Mixin runs on the
// CLIENT side (see HostMixinService.ClientSide). The mod's injectors use require = 0, so one that
// matches nothing is silent; -Dmixin.debug.countInjections=true turns that into a loud failure.
package standin;

import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class LoaderAgent {
    private static final String[] TARGET_PREFIXES = {"net.minecraft.", "com.cobblemon."};

    private LoaderAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        for (JsonObject mod : ModLoader.modJsons()) {
            for (String config : ModLoader.strings(mod, "mixins")) {
                Mixins.addConfiguration(config);
            }
        }
        List<String> mixinPackages = mixinPackages();
        // Fabric moves Mixin on to DEFAULT the same way; gotoPhase is not public.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new MixinTransformer(HostMixinService.transformer(), mixinPackages));
    }

    private static List<String> mixinPackages() {
        List<String> packages = new ArrayList<>();
        for (Config config : Mixins.getConfigs()) {
            packages.add(config.getConfig().getMixinPackage());
        }
        return packages;
    }

    private record MixinTransformer(IMixinTransformer mixins, List<String> mixinPackages)
            implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                ProtectionDomain domain, byte[] bytes) {
            if (loader == null || internalName == null || redefined != null) {
                return null; // JDK classes and redefinitions stay as they are
            }
            String name = internalName.replace('/', '.');
            for (String mixinPackage : mixinPackages) {
                if (name.startsWith(mixinPackage)) {
                    // Mixin can no longer apply a mixin once it is a plain class, so say so.
                    new IllegalStateException("mixin class loaded as a plain class: " + name).printStackTrace();
                    return null;
                }
            }
            if (!isTarget(name)) {
                return null;
            }
            try {
                byte[] transformed = mixins.transformClassBytes(name, name, bytes);
                return transformed == bytes ? null : transformed;
            } catch (Throwable t) {
                // The JVM drops exceptions thrown here and loads the class unchanged.
                System.err.println("[LoaderAgent] mixins failed on " + name + ":");
                t.printStackTrace();
                return null;
            }
        }

        private static boolean isTarget(String name) {
            for (String prefix : TARGET_PREFIXES) {
                if (name.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
