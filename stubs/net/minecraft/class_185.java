// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

/** An advancement's display. */
public class class_185 {
}
