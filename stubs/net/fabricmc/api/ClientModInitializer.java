// Stand-in for Fabric API (not served here): only what ObdeVel and the stand-in game use.
package net.fabricmc.api;

/** A mod's client entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
