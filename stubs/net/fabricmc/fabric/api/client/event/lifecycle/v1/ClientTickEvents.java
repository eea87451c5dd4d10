// Stand-in for Fabric API (not served here): only what ObdeVel and the stand-in game use.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    /** The end of each client tick. */
    public static final Event<EndTick> END_CLIENT_TICK =
            new Event<>(listeners -> client -> listeners.forEach(listener -> listener.onEndTick(client)));

    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
