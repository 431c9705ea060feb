// Stand-in for Cobblemon's StorePosition: the common type of PC and party positions.
package com.cobblemon.mod.common.api.storage;

public interface StorePosition {
}
