// Stand-in for Minecraft's Text (class_2561): only what MiraFen calls and the host needs.
package net.minecraft;

public interface class_2561 {
    /** Literal text. */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    String getString();
}
