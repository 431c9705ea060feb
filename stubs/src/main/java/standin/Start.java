// The start (the README's example): boots MiraFen in the current directory, runs its command,
// opens a PC the way the server would, renders one frame to pc-screen.png and prints what the mod
// showed and sent. Only the host's part: nothing of the mod is called directly.
package standin;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.LinkedHashSet;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        Path runDir = Path.of("").toAbsolutePath();
        Host.boot(runDir);

        System.out.println("> /mirafen test");
        Host.runCommand("/mirafen test").forEach(line -> System.out.println("  " + line));

        Species bulbasaur = new Species("Bulbasaur", 1, 0.875F);
        Species eevee = new Species("Eevee", 133, 0.875F);
        Species magnemite = new Species("Magnemite", 81, -1F);
        Species mewtwo = new Species("Mewtwo", 150, -1F, "legendary");
        Species ditto = new Species("Ditto", 132, -1F);

        Host.givePc(8);
        Host.putInPc(0, 0, pokemon(bulbasaur, 12, false));
        Host.putInPc(0, 1, pokemon(eevee, 20, true));
        Host.putInPc(0, 2, pokemon(magnemite, 8, false));
        Pokemon perfect = pokemon(eevee, 35, false);
        for (Stats stat : Stats.values()) {
            perfect.getIvs().set(stat, 31);
        }
        Host.putInPc(0, 5, perfect);
        Host.putInPc(0, 7, pokemon(mewtwo, 70, true));
        Host.putInPc(1, 0, pokemon(ditto, 30, false));
        Host.putInParty(0, pokemon(bulbasaur, 5, false));

        Host.openPc();
        Host.tick(5);
        Path png = Host.saveFrame(runDir.resolve("pc-screen.png"));

        System.out.println("Screen: " + Host.screen().getClass().getSimpleName() + ", frame saved to " + png);
        // The overlay paints some texts more than once (shadow, thickening), so each is listed once.
        System.out.println("Texts drawn: " + new LinkedHashSet<>(Host.drawnTexts()));
        System.out.println("Chat: " + Host.chat());
        System.out.println("Action bar: " + Host.actionBar());
        System.out.println("Packets sent: " + Host.sentPackets());
    }

    private static Pokemon pokemon(Species species, int level, boolean shiny) {
        Pokemon pokemon = new Pokemon(species);
        pokemon.setLevel(level);
        pokemon.setShiny(shiny);
        return pokemon;
    }
}
