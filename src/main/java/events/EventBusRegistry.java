/*
 * Registers a subscriber with the default EventBus only when it isn't registered yet, so repeated
 * calls avoid EventBus's already-registered error.
 */
package events;

import org.greenrobot.eventbus.EventBus;

public class EventBusRegistry {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
