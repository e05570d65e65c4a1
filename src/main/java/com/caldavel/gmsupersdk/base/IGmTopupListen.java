package com.caldavel.gmsupersdk.base;

/**
 * Called when the player presses the store's top-up button.
 */
public interface IGmTopupListen {

    /**
     * No arguments are passed, so the store page is not named.
     */
    void onTopupClick();
}
