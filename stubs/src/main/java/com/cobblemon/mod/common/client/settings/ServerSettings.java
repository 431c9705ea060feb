// Stand-in for Cobblemon's client copy of the server settings: only the one MiraFen reads.
package com.cobblemon.mod.common.client.settings;

public final class ServerSettings {
    /** Whether the last Pokémon of the party may not be put into the PC; the host may set it. */
    public static boolean preventCompletePartyDeposit = false;

    private ServerSettings() {
    }
}
