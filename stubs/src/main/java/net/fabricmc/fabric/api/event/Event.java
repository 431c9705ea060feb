// Stand-in for Fabric API's Event: listeners plus one invoker that calls them.
//
// How stand-in events are built (use this in every *Events stand-in):
//   Event<Foo> FOO = EventFactory.createArrayBacked(Foo.class, listeners -> (args) -> {
//       for (Foo listener : listeners) listener.onFoo(args);
//   });
// The factory gets the listeners registered so far as an array and returns the invoker. As in
// Fabric, each register() rebuilds the invoker from a fresh array, so a listener registered
// while the event is firing is called from the next firing on.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

public final class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] listeners;
    private volatile T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.listeners = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(listeners);
    }

    public synchronized void register(T listener) {
        listeners = Arrays.copyOf(listeners, listeners.length + 1);
        listeners[listeners.length - 1] = listener;
        invoker = invokerFactory.apply(listeners);
    }

    public T invoker() {
        return invoker;
    }
}
