/*
 * Starts with no config file and checks the exact text that load writes: Gson's pretty printing
 * with two-space indents, fields in declaration order, and the float threshold printed as 3.0.
 */
package com.obdevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DefaultConfigTest {
    @Test
    void firstStartWritesTheDefaults() throws Exception {
        // Passing null deletes any earlier config, so this start has to create the file.
        TestGame.start(null);
        assertEquals("""
                {
                  "host": "localhost",
                  "port": 4455,
                  "password": "",
                  "delaySeconds": 3,
                  "triggers": {
                    "death": true,
                    "kill": true,
                    "lowHealth": true,
                    "lowHealthThreshold": 3.0,
                    "manualKey": true,
                    "advancement": true
                  }
                }""", Files.readString(TestGame.CONFIG));
    }
}
