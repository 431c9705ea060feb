/*
 * Makes each PC storage slot show search results during an active PcSearchSession and draws this
 * mod's marks on top of every slot. The getPokemon and shouldRender injections return the result
 * at the slot's visual position, and a slot is hidden when its result is the Pokémon currently
 * held, found by reading the parent widget reflectively. The overlay method runs after the slot
 * draws and calls getPokemon, so it uses the same virtual Pokémon. Without an active search, both
 * injections return early and the original methods run.
 */
package com.mirafen.mixin;

import com.mirafen.client.PcOtOverlayRenderer;
import com.mirafen.client.pasture.PasturePairAssistFeedback;
import com.mirafen.client.pasture.PasturePairQueue;
import com.mirafen.client.pasture.PasturePairSelectionManager;
import com.mirafen.client.pcmenu.PcFeatureModeState;
import com.mirafen.client.pcmenu.PcSelectionManager;
import com.mirafen.client.pcmenu.PcSelectionRenderer;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.mirafen.client.slot.PcSlotHighlighter;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_332;
import net.minecraft.class_4185;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BoxStorageSlot.class, remap = false)
public abstract class BoxStorageSlotSearchMixin {
    @Shadow(remap = false)
    @Final
    private StorageWidget parent;

    @Shadow(remap = false)
    public abstract PCPosition getPosition();

    @Shadow(remap = false)
    public abstract Pokemon getPokemon();

    @Shadow(remap = false)
    public abstract boolean shouldRender();

    /**
     * A slot with no position shows as empty during a search rather than falling back to its real
     * Pokémon.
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
     * A result that matches the held Pokémon by UUID is hidden, so the same Pokémon is not drawn
     * in the slot and on the cursor.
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

        if (samePokemon(virtualPokemon, grabbedPokemon())) {
            cir.setReturnValue(false);
            return;
        }

        cir.setReturnValue(true);
    }

    /**
     * Runs after the slot has drawn its Pokémon, so the marks sit on top of it. getPokemon is the
     * visual one, so during a search the marks follow the result page; a slot that draws no
     * Pokémon (its Pokémon is in hand) gets no marks either.
     */
    @Inject(method = "method_48579", at = @At("TAIL"), remap = false, require = 0)
    private void mirafen$drawSlotOverlays(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        Pokemon pokemon = getPokemon();
        if (pokemon == null || !shouldRender()) return;

        // The slot's screen position is read by casting it to class_4185; the marks below are all
        // placed at this x and y.
        int x = ((class_4185) (Object) this).method_46426();
        int y = ((class_4185) (Object) this).method_46427();
        UUID uuid = pokemon.getUuid();

        // Order sets the layering: glow first, then the selection mark and pasture marks, and the
        // hover info panel last so it covers the rest.
        PcSlotHighlighter.render(context, pokemon, x, y);
        if (PcSelectionManager.isSelected(pokemon, getPosition())) {
            PcSelectionRenderer.renderSelected(context, x, y, uuid);
        }

        if (PcFeatureModeState.isPastureMode()) {
            // A missed pair's red mark replaces its badge, since both name the same pair.
            Integer missedPair = PasturePairQueue.needsHelpPairNumberFor(uuid);
            if (missedPair != null) {
                PcSelectionRenderer.renderMissedPairSlot(context, x, y, missedPair);
            } else {
                Integer pairBadge = PasturePairSelectionManager.badgeNumberFor(uuid);
                if (pairBadge != null) {
                    PcSelectionRenderer.renderPairBadge(context, x, y, pairBadge);
                }
            }
            // The pair-assist warning does not depend on the badge branch and can appear together
            // with a badge or a missed-pair mark.
            if (PasturePairAssistFeedback.shouldRender(uuid)) {
                PcSelectionRenderer.renderPairAssistWarningSlot(context, x, y);
            }
        }

        if (PcOtOverlayRenderer.isMouseOverSlot(x, y)) {
            PcOtOverlayRenderer.renderInfoPanel(context, pokemon);
        }
    }

    /**
     * Reached on each shouldRender during a search; returns null when the parent has no readable
     * grabbed slot or the slot's value is not a Pokemon.
     */
    private Pokemon grabbedPokemon() {
        Object grabbedSlot = readValue(parent, "grabbedSlot", "getGrabbedSlot");
        if (grabbedSlot == null) return null;

        Object pokemon = readValue(grabbedSlot, "pokemon", "getPokemon");
        return pokemon instanceof Pokemon value ? value : null;
    }

    /**
     * Compares by UUID, where a null UUID never matches; if getUuid throws, it falls back to
     * identity.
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
     * For each name in turn it tries a public no-argument method, a declared method of the exact
     * class, a public field, then a declared field. The first lookup that succeeds returns, even
     * if its value is null, so later names are tried only when every lookup for the earlier name
     * threw.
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
