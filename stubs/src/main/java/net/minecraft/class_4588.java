// Stand-in for Minecraft's VertexConsumer (class_4588): vertices are not kept here; class_761
// records whole outline boxes instead.
package net.minecraft;

public interface class_4588 {
}
