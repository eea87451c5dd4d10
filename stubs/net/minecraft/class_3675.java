// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

/** Input. */
public class class_3675 {
    /** The kinds of key. */
    public enum class_307 { field_1668 }
}
