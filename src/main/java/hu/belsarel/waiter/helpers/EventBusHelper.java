/*
 * Posts BusEvent objects to the greenrobot EventBus default instance and registers subscribers on
 * it, so every poster and subscriber using these methods shares one bus.
 */
package hu.belsarel.waiter.helpers;

import de.greenrobot.event.EventBus;

import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;

public class EventBusHelper {

    public static void PostDefault(String source, BusEventTypeEnum type, BusEventResultTypeEnum resultType) {
        // Posts with null contents, for events that carry only source, type and result.
        GetEventBus().post(new BusEvent(source, type, resultType, null));
    }

    public static void PostDefault(String source, BusEventTypeEnum type, BusEventResultTypeEnum resultType, Object contents) {
        GetEventBus().post(new BusEvent(source, type, resultType, contents));
    }

    private static EventBus GetEventBus() {
        return EventBus.getDefault();
    }

    public static void RegisterDefault(Object subscriber) {
        // Registering only when not yet registered makes a repeated call for the same subscriber
        // do nothing; UnregisterDefault is likewise a no-op for a subscriber that is not
        // registered.
        if( !GetEventBus().isRegistered(subscriber)) {
            GetEventBus().register(subscriber);
        }
    }

    public static void UnregisterDefault(Object subscriber) {
        if( GetEventBus().isRegistered(subscriber)) {
            GetEventBus().unregister(subscriber);
        }
    }

}
