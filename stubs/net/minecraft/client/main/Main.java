// Stand-in for Minecraft's client main (not served here): it loads the mods through the stand-in
// loader, then plays one scripted session that reaches each of ObdeVel's triggers.
package net.minecraft.client.main;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.class_185;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3468;
import net.minecraft.class_367;
import net.minecraft.class_418;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final class_310 CLIENT = new class_310();

    /**
     * The arguments are ignored, unlike Minecraft's main, which parses them.
     */
    public static void main(String[] args) throws Exception {
        StandInLoader.launch();
        class_746 player = new class_746();
        step("A world is loaded", () -> CLIENT.field_1724 = player);
        step("The player kills a zombie", () -> player.method_3143()
                .increase(class_3468.field_15419.method_14956(class_3468.field_15404), 1));
        step("A creeper hits the player: health 5 (2.5 hearts)", () -> player.health = 5);
        step("The player dies", () -> {
            player.health = 0;
            ScreenEvents.AFTER_INIT.invoker().afterInit(CLIENT, new class_418(), 427, 240);
        });
        step("The player respawns", () -> player.health = 20);
        step("F8 is pressed", () -> class_304.press(297));
        step("An advancement toast is shown", () -> new class_367(new class_185()));
        Thread.sleep(15_000); // for the saves
    }

    /** A step, a tick, then a pause: each save gets a second of its own. */
    private static void step(String what, Runnable action) throws InterruptedException {
        LOGGER.info(what);
        action.run();
        // One tick per step, where Minecraft ticks the client twenty times a second.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        Thread.sleep(1_500);
    }
}
