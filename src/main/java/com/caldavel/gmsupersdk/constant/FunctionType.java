package com.caldavel.gmsupersdk.constant;

/**
 * The GM store pages the game can open.
 */
public enum FunctionType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    GMStore,
    ResourcesStore,
    SuperDiscount
}
