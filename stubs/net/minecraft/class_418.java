// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

/** The death screen. */
public class class_418 extends class_437 {
}
