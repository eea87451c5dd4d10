// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

/** The stats. */
public class class_3468 {
    /** The custom stat type. */
    public static final class_3448 field_15419 = new class_3448();
    /**
     * Plain strings here; Minecraft's are identifiers.
     */
    public static final String field_15404 = "mob_kills";
    public static final String field_15414 = "player_kills";
}
