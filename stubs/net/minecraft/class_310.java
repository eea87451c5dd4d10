// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

/** The client. */
public class class_310 {
    /** The player; null while no world is loaded. */
    public class_746 field_1724;
}
