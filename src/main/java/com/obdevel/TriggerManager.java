/*
 * Routes every trigger to one place: init stores the shared client, and fire logs the trigger name
 * and schedules a save with the configured delay, so init must run before any fire.
 */
package com.obdevel;

/** Central dispatcher — every trigger eventually calls {@link #fire(String)}. */
public class TriggerManager {

    private static OBSWebSocketClient obsClient;

    public static void init(OBSWebSocketClient client) {
        obsClient = client;
    }

    public static void fire(String trigger) {
        ObdeVelMod.LOGGER.info("[ObdeVel] Trigger: {} — saving OBS replay buffer", trigger);
        obsClient.saveReplayBuffer(ObdeVelConfig.getInstance().delaySeconds);
    }
}
