/*
 * Checks that each trigger makes a replay save, all from one start with zero delay. The tests
 * share PLAYER, the client and the growing log, so every count is a running total. Each test
 * restores any player it swaps out.
 */
package com.obdevel;

import static com.obdevel.TestGame.CLIENT;
import static com.obdevel.TestGame.assertSaves;
import static com.obdevel.TestGame.count;
import static com.obdevel.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_185;
import net.minecraft.class_304;
import net.minecraft.class_3468;
import net.minecraft.class_367;
import net.minecraft.class_418;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each trigger, with the config's other fields at their defaults, has OBS save a replay. */
class TriggersTest {
    private static final class_746 PLAYER = new class_746();

    @BeforeAll
    static void start() throws Exception {
        // Every field not given here keeps its default, including the 3-heart low-health
        // threshold, which is 6 health.
        TestGame.start("{\"password\": \"obdevel\", \"delaySeconds\": 0}");
        // Kills from before the start: the first reading, whichever tick takes it, is the baseline.
        PLAYER.method_3143().increase(class_3468.field_15419.method_14956(class_3468.field_15404), 3);
        // The player is attached only after the kills are added, so the three earlier kills are
        // part of the baseline.
        CLIENT.field_1724 = PLAYER;
    }

    @Test
    void deathScreenSaves() throws Exception {
        // A plain screen must not fire the death trigger.
        ScreenEvents.AFTER_INIT.invoker().afterInit(CLIENT, new class_437(), 427, 240);
        assertEquals(0, count("Trigger: death"));
        assertSaves(() -> ScreenEvents.AFTER_INIT.invoker().afterInit(CLIENT, new class_418(), 427, 240));
    }

    @Test
    void aRiseOfTheKillsSavesOnce() throws Exception {
        // The first tick reads the baseline and the second sees no rise, so no kill trigger yet.
        tick();
        tick();
        assertEquals(0, count("Trigger: kill"));
        assertSaves(() -> {
            // A rise in player kills alone has to count as a kill.
            PLAYER.method_3143().increase(class_3468.field_15419.method_14956(class_3468.field_15414), 2);
            tick();
            // The second tick sees no further rise, which keeps the kill trigger at one.
            tick();
        });
        assertEquals(1, count("Trigger: kill"));
        // Another world, with fewer kills: its first reading is the baseline.
        class_746 other = new class_746();
        // A tick with no player in between lets the next player's lower total become a new
        // baseline instead of a drop.
        CLIENT.field_1724 = null;
        tick();
        CLIENT.field_1724 = other;
        tick();
        assertSaves(() -> {
            // Five mob kills raise this player's count above the baseline of 0 it had on joining.
            other.method_3143().increase(class_3468.field_15419.method_14956(class_3468.field_15404), 5);
            tick();
        });
        CLIENT.field_1724 = PLAYER;
    }

    @Test
    void enteringLowHealthSavesOnceUntilLeft() throws Exception {
        assertSaves(() -> {
            PLAYER.health = 5;
            tick();
            // Health 5, or 2.5 hearts, enters low health on the first tick; dropping to 2 stays
            // inside and must not fire again.
            PLAYER.health = 2;
            tick();
        });
        // Health 7 is above 6, so this tick leaves low health.
        PLAYER.health = 7;
        tick();
        // Health 0 means dead, and the test expects it not to count as entering low health.
        PLAYER.health = 0;
        tick();
        assertEquals(1, count("Trigger: low_health"));
        assertSaves(() -> {
            // 6 health is exactly 3 hearts, and the threshold itself counts as low.
            PLAYER.health = 6;
            tick();
        });
        assertEquals(2, count("Trigger: low_health"));
    }

    @Test
    void manualKeySavesOncePerPress() throws Exception {
        assertSaves(() -> {
            // One press queues one click; the second tick finds none left, so there is one manual
            // trigger.
            class_304.press(297);
            tick();
            tick();
        });
        assertEquals(1, count("Trigger: manual"));
    }

    @Test
    void advancementToastSaves() throws Exception {
        // Constructing the toast runs the mixin handlers hooked to the end of its constructor, and
        // those must request the save.
        assertSaves(() -> new class_367(new class_185()));
    }
}
