// Stand-in for Minecraft's KeyBinding (class_304): counts presses until the mod consumes them.
// The default key and category are not kept: no options screen lists bindings here.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;

    public class_304(String translationKey, int defaultKeyCode, String category) {
        this.translationKey = translationKey;
    }

    /** True once per press not yet consumed. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String translationKey() {
        return translationKey;
    }

    /** Host side: the key went down once. */
    public void press() {
        timesPressed++;
    }
}
