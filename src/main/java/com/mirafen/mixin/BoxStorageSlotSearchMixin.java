package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a search is active, slots show search results by visual position instead of real box
 * contents.
 */
@Mixin(value = BoxStorageSlot.class, remap = false)
public abstract class BoxStorageSlotSearchMixin {
    @Shadow(remap = false)
    @Final
    private StorageWidget parent;

    @Shadow(remap = false)
    public abstract PCPosition getPosition();

    /**
     * A null result here shows an empty slot instead of falling through to the real box contents.
     */
    @Inject(method = "getPokemon", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void mirafen$getVirtualSearchPokemon(CallbackInfoReturnable<Pokemon> cir) {
        if (!PcSearchSession.isActive()) return;

        PCPosition visualPosition = getPosition();
        if (visualPosition == null) {
            cir.setReturnValue(null);
            return;
        }

        cir.setReturnValue(PcSearchSession.pokemonAtVisualPosition(visualPosition));
    }

    /**
     * A slot is hidden when it has no result, or when its Pokémon is the one currently grabbed, so
     * that Pokémon is not drawn twice.
     */
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void mirafen$shouldRenderVirtualSearchSlot(CallbackInfoReturnable<Boolean> cir) {
        if (!PcSearchSession.isActive()) return;

        PCPosition visualPosition = getPosition();
        if (visualPosition == null) {
            cir.setReturnValue(false);
            return;
        }

        Pokemon virtualPokemon = PcSearchSession.pokemonAtVisualPosition(visualPosition);
        if (virtualPokemon == null) {
            cir.setReturnValue(false);
            return;
        }

        Pokemon grabbedPokemon = grabbedPokemon();
        if (samePokemon(virtualPokemon, grabbedPokemon)) {
            cir.setReturnValue(false);
            return;
        }

        cir.setReturnValue(true);
    }

    private Pokemon grabbedPokemon() {
        // The grabbed slot is read by name through reflection. A getter name is tried when the
        // field name fails.
        Object grabbedSlot = readValue(parent, "grabbedSlot", "getGrabbedSlot");
        if (grabbedSlot == null) return null;

        Object pokemon = readValue(grabbedSlot, "pokemon", "getPokemon");
        return pokemon instanceof Pokemon value ? value : null;
    }

    /**
     * Pokémon are matched by UUID, and a null UUID never matches. If getUuid throws, the check
     * falls back to identity.
     */
    private static boolean samePokemon(Pokemon first, Pokemon second) {
        if (first == null || second == null) return false;
        try {
            UUID firstUuid = first.getUuid();
            UUID secondUuid = second.getUuid();
            return firstUuid != null && firstUuid.equals(secondUuid);
        } catch (Exception ignored) {
            return first == second;
        }
    }

    /**
     * Each name is tried as a public method, then a declared method, then a public field, then a
     * declared field. The first access that succeeds returns, even if its value is null. A getter
     * that throws moves on to the next strategy. Declared lookups search only the runtime class
     * itself.
     */
    private static Object readValue(Object target, String... names) {
        if (target == null) return null;
        Class<?> targetClass = target.getClass();

        for (String name : names) {
            try {
                Method method = targetClass.getMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Exception ignored) {
                // Fall back to declared methods, then public and declared fields.
                try {
                    Method method = targetClass.getDeclaredMethod(name);
                    method.setAccessible(true);
                    return method.invoke(target);
                } catch (Exception ignoredAgain) {
                    try {
                        Field field = targetClass.getField(name);
                        field.setAccessible(true);
                        return field.get(target);
                    } catch (Exception ignoredField) {
                        try {
                            Field field = targetClass.getDeclaredField(name);
                            field.setAccessible(true);
                            return field.get(target);
                        } catch (Exception ignoredDeclaredField) {
                            // Try the next name.
                        }
                    }
                }
            }
        }

        return null;
    }
}
