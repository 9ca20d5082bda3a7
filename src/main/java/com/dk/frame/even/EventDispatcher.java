package com.dk.frame.even;

/**
 * Posts to the app's one bus, EventBusHelper.
 */
public class EventDispatcher {

    private static EventDispatcher instance;

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void post(Object event) {
        EventBusHelper.getInstance().post(event);
    }
}
