package com.calvenor.merchant.enter.callback;

/**
 * Each callback passes a single flag, and its meaning is left to the implementer.
 */
public interface ToggleListener {
    void onEnable(boolean isSave);

    void onDisable(boolean isClose);
}
