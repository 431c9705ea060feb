// Stand-in for Minecraft's ResourceManager (class_3300): reads assets/<namespace>/<path> from the
// classpath, where the mod's jar puts its assets.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public class class_3300 {
    public Optional<class_3298> method_14486(class_2960 id) {
        String name = "assets/" + id.method_12836() + "/" + id.method_12832();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource(name);
        if (url == null) {
            url = class_3300.class.getClassLoader().getResource(name);
        }
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    }
}
