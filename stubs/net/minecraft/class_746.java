// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

/** The client player. */
public class class_746 {
    public float health = 20;
    private final class_3469 stats = new class_3469();

    public class_3469 method_3143() {
        return stats;
    }

    public float method_6032() {
        return health;
    }

    public boolean method_29504() {
        return health <= 0;
    }
}
