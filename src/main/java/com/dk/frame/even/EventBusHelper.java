/*
 * Lazy singleton that forwards to EventBus.getDefault(). It adds checks so that a repeated
 * register, or an unregister without a register, does nothing.
 */
package com.dk.frame.even;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus. Subscribers declare public onEventMainThread(Event) methods (also
 * onEvent, onEventBackgroundThread, onEventAsync), found by name.
 */
public class EventBusHelper {

    private static EventBusHelper instance;

    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // EventBus throws when the same object registers twice, so this check makes repeated
        // registration from lifecycle callbacks harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /** Does nothing for an object that is not registered. */
    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        // The event goes to every registered subscriber whose handler takes the event's type.
        EventBus.getDefault().post(event);
    }
}
