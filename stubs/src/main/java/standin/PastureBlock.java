// Stand-in for Cobblemon's pasture block: the mod knows it by "pasture" in its class name or text.
package standin;

import net.minecraft.class_1269;
import net.minecraft.class_2248;
import net.minecraft.class_2960;

public final class PastureBlock extends class_2248 {
    public PastureBlock() {
        super(class_2960.method_60655("cobblemon", "pasture"));
    }

    /** Using a pasture opens it on the server, so the use is accepted. */
    @Override
    public class_1269 onUse() {
        return class_1269.field_5812;
    }
}
