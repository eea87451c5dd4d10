package com.obdevel;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_304;
import net.minecraft.class_3468;
import net.minecraft.class_3675;
import net.minecraft.class_418;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only entry point that wires each enabled trigger to TriggerManager; trigger flags are
 * read once here, so config changes take effect only on the next launch.
 */
public class ObdeVelMod implements ClientModInitializer {
    public static final String MOD_ID = "obdevel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private final OBSWebSocketClient obsClient = new OBSWebSocketClient();

    @Override
    public void onInitializeClient() {
        ObdeVelConfig.load();
        // Must run before any event registration below, since every trigger calls
        // TriggerManager.fire, which uses the stored client.
        TriggerManager.init(obsClient);

        ObdeVelConfig.Triggers triggers = ObdeVelConfig.getInstance().triggers;

        // ── Trigger: player death ────────────────────────────────────────────
        // The death screen appears when the player dies, so hook that.
        if (triggers.death) {
            // A resize re-initialises the same screen: only a new one fires.
            AtomicReference<Object> deathScreen = new AtomicReference<>();
            ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
                if (screen instanceof class_418 && deathScreen.getAndSet(screen) != screen) {
                    TriggerManager.fire("death");
                }
            });
        }

        // ── Trigger: kill + low health (polled every client tick) ────────────
        AtomicInteger prevKills = new AtomicInteger(-1);
        // Held across ticks so low health fires only on the transition into the zone, not every
        // tick while it lasts.
        AtomicBoolean wasLowHealth = new AtomicBoolean(false);

        if (triggers.kill || triggers.lowHealth) {
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                // The tick runs on menus and loading screens too, when there is no player; skip
                // those ticks, and drop the kill baseline so that the next world sets its own.
                if (client.field_1724 == null) {
                    prevKills.set(-1);
                    return;
                }

                // Kill: detect an increase in the sum of the two kill stats
                if (triggers.kill) {
                    int kills = client.field_1724.method_3143()
                            .method_15025(class_3468.field_15419.method_14956(class_3468.field_15404))
                            + client.field_1724.method_3143()
                            .method_15025(class_3468.field_15419.method_14956(class_3468.field_15414));
                    // The first reading in a world only records the baseline; a later larger
                    // sum fires once and moves the baseline, so two kills in one tick fire a
                    // single save.
                    if (prevKills.get() == -1) {
                        prevKills.set(kills); // initialise baseline, no save yet
                    } else if (kills > prevKills.get()) {
                        prevKills.set(kills);
                        TriggerManager.fire("kill");
                    }
                }

                // Low health: fire once when entering the threshold zone
                if (triggers.lowHealth && !client.field_1724.method_29504()) {
                    float hearts = client.field_1724.method_6032() / 2f;
                    // Health is halved into hearts, e.g. health 5 gives 2.5 hearts, low at a
                    // threshold of 3; zero hearts is excluded.
                    boolean isLow = hearts > 0 && hearts <= triggers.lowHealthThreshold;
                    if (isLow && !wasLowHealth.get()) {
                        TriggerManager.fire("low_health");
                    }
                    // Updated every polled tick so leaving the zone re-arms the trigger for the
                    // next entry.
                    wasLowHealth.set(isLow);
                }
            });
        }

        // ── Trigger: manual key (default F8) ─────────────────────────────────
        if (triggers.manualKey) {
            class_304 saveKey = KeyBindingHelper.registerKeyBinding(new class_304(
                    "key.obdevel.save",
                    class_3675.class_307.field_1668,
                    297,
                    "category.obdevel"
            ));
            // Registered as its own tick listener so the key works even when kill and low-health
            // polling are off.
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                if (saveKey.method_1436()) {
                    TriggerManager.fire("manual");
                }
            });
        }
    }
}
