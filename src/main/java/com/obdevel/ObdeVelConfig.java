/*
 * Holds the mod's settings as one static instance that Gson fills from a JSON file. load() reads
 * the file if it exists, or else writes the defaults there, and getInstance() returns the result.
 * The field initializers are the defaults, so any key missing from the file keeps its default
 * value.
 */
package com.obdevel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The settings in config/obdevel.json; the first start writes the defaults there. */
public class ObdeVelConfig {
    /**
     * The path is relative to the working directory, so each run uses its own config folder.
     */
    private static final Path FILE = Path.of("config", "obdevel.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static ObdeVelConfig instance;

    public String host = "localhost";
    public int port = 4455;
    public String password = "";
    public int delaySeconds = 3;
    public Triggers triggers = new Triggers();

    public static class Triggers {
        public boolean death = true;
        public boolean kill = true;
        public boolean lowHealth = true;
        /** In hearts. */
        public float lowHealthThreshold = 3;
        public boolean manualKey = true;
        public boolean advancement = true;
    }

    public static void load() {
        ObdeVelConfig config = new ObdeVelConfig();
        try {
            if (Files.exists(FILE)) {
                // This replaces the defaults only when parsing succeeds; if it throws, config
                // still holds the fresh defaults.
                config = GSON.fromJson(Files.readString(FILE), ObdeVelConfig.class);
            } else {
                // On the first start this creates the config folder; if the folder already exists
                // it does nothing.
                Files.createDirectories(FILE.getParent());
                Files.writeString(FILE, GSON.toJson(config));
            }
        } catch (IOException | JsonParseException e) {
            // A failed read, write or parse is logged and not thrown, so the mod starts with
            // usable values either way.
            ObdeVelMod.LOGGER.error("[ObdeVel] Could not read {}, using the defaults: {}", FILE, e.getMessage());
        }
        // This assignment comes last, so instance gets either the parsed values or the full
        // defaults.
        instance = config;
    }

    /** The loaded config; null until {@link #load()} has run. */
    public static ObdeVelConfig getInstance() {
        return instance;
    }
}
