// Stand-in for Forge's IEventBus, not the real interface.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** Subscribes the object's public @SubscribeEvent methods that take one event. */
    void register(Object target);

    /** Calls each subscriber whose parameter type the event is an instance of; true when it ends cancelled. */
    boolean post(Event event);
}
