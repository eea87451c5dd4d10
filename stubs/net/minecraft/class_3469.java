// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The stat handler: the player's value of each stat. */
public class class_3469 {
    private final Map<class_3445, Integer> values = new HashMap<>();

    public int method_15025(class_3445 stat) {
        return values.getOrDefault(stat, 0);
    }

    public void increase(class_3445 stat, int by) {
        values.merge(stat, by, Integer::sum);
    }
}
