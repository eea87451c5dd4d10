// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A stat type: one stat for each key. */
public class class_3448 {
    private final Map<String, class_3445> stats = new HashMap<>();

    public class_3445 method_14956(String key) {
        return stats.computeIfAbsent(key, k -> new class_3445());
    }
}
