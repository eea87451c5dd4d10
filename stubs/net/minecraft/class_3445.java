// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

/** A stat. */
public class class_3445 {
}
