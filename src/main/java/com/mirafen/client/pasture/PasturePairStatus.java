/*
 * Named states for a pasture pair: waiting, placing, placed, needing help, skipped.
 */
package com.mirafen.client.pasture;

public enum PasturePairStatus {
    WAITING,
    PLACING,
    PLACED,
    NEEDS_HELP,
    SKIPPED;
}
