package com.mirafen;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class MiraFen implements ModInitializer {
    public static final String MOD_ID = "mirafen";

    @Override
    public void onInitialize() {
        // Commands can only be added when Fabric fires command registration, so "mirafen test"
        // is attached from this callback.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> 
            dispatcher.register(class_2170.method_9247("mirafen")
                .then(class_2170.method_9247("test")
                    .executes(ctx -> {
                        ctx.getSource()
                            .method_9226(() -> class_2561.method_43470("MiraFen is running!"), false);
                        // Brigadier takes the returned int as the command's result; 1 reports
                        // success.
                        return 1;
                    })
                )
            )
        );
    }
}
