/*
 * Starts with a partial config file and checks that its values replace the defaults while the keys
 * it leaves out keep theirs.
 */
package com.obdevel;

import static com.obdevel.TestGame.CLIENT;
import static com.obdevel.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_185;
import net.minecraft.class_367;
import net.minecraft.class_418;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** A start with the user's own config file uses its values; triggers switched off stay silent. */
class EditedConfigTest {
    @Test
    void editedValuesAreUsed() throws Exception {
        // This binds a free port and closes it at once, so connecting to that port is very likely
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Death and advancement are switched off, kill, lowHealth and manualKey keep their
        // defaults, and 4.5 hearts equals 9 health.
        TestGame.start("{\"port\": " + closedPort + ", \"delaySeconds\": 0, \"triggers\": "
                + "{\"death\": false, \"advancement\": false, \"lowHealthThreshold\": 4.5}}");
        ScreenEvents.AFTER_INIT.invoker().afterInit(CLIENT, new class_418(), 427, 240);
        new class_367(new class_185());
        CLIENT.field_1724 = new class_746();
        // Health 9 sits exactly at the threshold, and the test expects that value to count as low
        // health.
        CLIENT.field_1724.health = 9;
        TestGame.tick();

        // Only one trigger is logged in total: the death screen and the advancement toast stay
        // silent.
        assertEquals(1, count("Trigger:"));
        assertEquals(1, count("Trigger: low_health"));
        String error = "Could not connect to OBS WebSocket at ws://localhost:" + closedPort;
        // The connection fails in the background, so the log is polled instead of checked once.
        TestGame.await(() -> count(error) == 1, error);
    }
}
