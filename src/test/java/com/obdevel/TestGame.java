/*
 * Provides the shared harness for the tests. start writes the chosen config, sends standard error
 * into one in-memory log, and launches the mod through StandInLoader. tick fires the end-of-tick
 * listeners for one shared client. count, await and assertSaves read that log and the replays
 * folder. All state is static and the log is never cleared, so counts add up across every start in
 * one JVM.
 */
package com.obdevel;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.class_310;

final class TestGame {
    static final Path CONFIG = Path.of("config", "obdevel.json");
    static final class_310 CLIENT = new class_310();
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    /** Starts the mod as the loader does, with this config file (null: none), keeping its log. */
    static void start(String config) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // Deleting the file first means that a null config leaves no file, so load writes the
        // defaults.
        Files.deleteIfExists(CONFIG);
        if (config != null) Files.writeString(CONFIG, config);
        // Autoflush makes each printed line show up in LOG right away, for count and await to see.
        System.setErr(new PrintStream(LOG, true));
        StandInLoader.launch();
    }

    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }

    static int count(String text) {
        // The limit -1 keeps trailing empty pieces, so the number of pieces minus one is the
        // number of matches. For example, "a X b X" split on "X" gives three pieces, which is a
        // count of two. The text is treated as a regular expression.
        return LOG.toString().split(text, -1).length - 1;
    }

    /** Runs the action a second after the last save, then waits for OBS to write a new replay. */
    static void assertSaves(Runnable action) throws Exception {
        // This keeps each save at least a second after the last one, since each save needs a
        // second of its own.
        Thread.sleep(1_100);
        List<String> before = List.of(new File("replays").list());
        action.run();
        // The wait succeeds only when a file name appears that was not listed before.
        await(() -> !before.containsAll(List.of(new File("replays").list())), "new replay");
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // It polls every 100 ms up to 600 times, about 60 s, and the check after the loop decides
        // the result.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        if (!condition.getAsBoolean()) fail("No " + what + " within 60 s; the log:\n" + LOG);
    }
}
