// Stand-in for Minecraft's DefaultedRegistry (class_7922): ids for values, filled by the host.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /** The value's id, or null when it was never registered. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** Host side: registers a value under an id. */
    public <V extends T> V register(class_2960 id, V value) {
        ids.put(value, id);
        return value;
    }
}
