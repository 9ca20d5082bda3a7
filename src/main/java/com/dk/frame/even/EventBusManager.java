package com.dk.frame.even;

/**
 * Posts to the app's one bus, EventBusHelper.
 */
public class EventBusManager {

    private static EventBusManager instance;

    public static synchronized EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    public void post(Object event) {
        EventBusHelper.getInstance().post(event);
    }
}
