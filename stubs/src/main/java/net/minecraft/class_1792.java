// Stand-in for Minecraft's Item (class_1792): an item has no behaviour here; its id comes from the
// item registry (class_7923.field_41178).
package net.minecraft;

public class class_1792 {
    /** Translation key as Minecraft builds it from the registry id. */
    public String translationKey() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "unregistered_item" : id.method_12832();
    }
}
