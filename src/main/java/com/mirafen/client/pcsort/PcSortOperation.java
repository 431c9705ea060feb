/*
 * One planned PC change, either moving a Pokémon into an empty slot or swapping two Pokémon,
 * turned into the matching Cobblemon packet when sent.
 */
package com.mirafen.client.pcsort;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.SwapPCPokemonPacket;

import java.util.UUID;

public record PcSortOperation(
        Type type,
        UUID pokemonA,
        PCPosition positionA,
        UUID pokemonB,
        PCPosition positionB
) {
    public enum Type {
        MOVE,
        SWAP
    }

    /**
     * A move keeps its destination in positionB and leaves pokemonB null; sendToServer reads
     * positionA as the source and positionB as the target.
     */
    public static PcSortOperation move(UUID pokemon, PCPosition from, PCPosition to) {
        return new PcSortOperation(Type.MOVE, pokemon, from, null, to);
    }

    public static PcSortOperation swap(UUID pokemonA, PCPosition positionA, UUID pokemonB, PCPosition positionB) {
        return new PcSortOperation(Type.SWAP, pokemonA, positionA, pokemonB, positionB);
    }

    /**
     * Any type other than MOVE is sent as a swap; a new packet is built on each call.
     */
    public void sendToServer() {
        NetworkPacket<?> packet;

        if (type == Type.MOVE) {
            packet = new MovePCPokemonPacket(pokemonA, positionA, positionB);
        } else {
            packet = new SwapPCPokemonPacket(pokemonA, positionA, pokemonB, positionB);
        }

        CobblemonNetwork.sendToServer(packet);
    }
}
