// Stand-in for NeoForge 21.1: hands an event to the listeners for its type, read with typetools.
package net.neoforged.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.IEventBus;

public final class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        Class<T> type = (Class<T>) TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(event -> {
            if (type.isInstance(event)) {
                listener.accept(type.cast(event));
            }
        });
    }

    @Override
    public void post(Object event) {
        listeners.forEach(listener -> listener.accept(event));
    }
}
