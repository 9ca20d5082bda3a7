package com.dk.frame.even;

/**
 * Posts to the app's one bus, EventBusHelper.
 */
public class EventPoster {

    private static EventPoster instance;

    public static synchronized EventPoster getInstance() {
        if (instance == null) {
            instance = new EventPoster();
        }
        return instance;
    }

    public void post(Object event) {
        EventBusHelper.getInstance().post(event);
    }
}
