/*
 * Saves the OBS replay buffer over a short-lived WebSocket connection, opening a new socket for
 * each save. saveReplayBuffer waits on a background thread, then connect opens a socket to the
 * configured host and port with a fresh Listener that drives the exchange. The server's op 0 hello
 * gets an op 1 identify, op 2 triggers the op 6 SaveReplayBuffer request, and the op 7 response is
 * logged before the socket closes. Connection failures are logged rather than thrown.
 */
package com.obdevel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

/**
 * Lightweight OBS WebSocket client using the JDK built-in WebSocket API.
 * Connects, authenticates, sends SaveReplayBuffer, then disconnects.
 * Each call is fully self-contained so we never need to keep a persistent connection.
 */
public class OBSWebSocketClient {

    /**
     * One shared HttpClient builds every WebSocket, while each save gets its own socket and
     * Listener, so no message state carries between saves.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();

    /** Schedules a replay-buffer save after {@code delaySeconds} (runs on a background thread). */
    public void saveReplayBuffer(int delaySeconds) {
        Thread thread = new Thread(() -> {
            // An interrupt cuts the delay short and connect still runs.
            try {
                if (delaySeconds > 0) {
                    // Multiplying by 1000L widens to long before the product is formed, so large
                    // delays cannot overflow int; zero or negative delays skip the sleep.
                    Thread.sleep(delaySeconds * 1000L);
                }
            } catch (InterruptedException ignored) {}
            connect();
        });
        // Daemon threads let the JVM exit without waiting for a pending save.
        thread.setDaemon(true);
        thread.start();
    }

    private void connect() {
        ObdeVelConfig cfg = ObdeVelConfig.getInstance();
        String uri = "ws://" + cfg.host + ":" + cfg.port;

        // The build future is not awaited; exceptionally only logs the failure and returns null so
        // the error stops there.
        HTTP_CLIENT.newWebSocketBuilder()
                .buildAsync(URI.create(uri), new Listener(cfg.password))
                .exceptionally(ex -> {
                    ObdeVelMod.LOGGER.error(
                            "Could not connect to OBS WebSocket at {} — is OBS running with WebSocket server enabled? ({})",
                            uri, ex.getMessage());
                    return null;
                });
    }

    // ── WebSocket listener ───────────────────────────────────────────────────

    private static class Listener implements WebSocket.Listener {
        private final String password;
        /**
         * Accumulates the fragments of one text message across onText calls until the fragment
         * marked last arrives.
         */
        private final StringBuilder buffer = new StringBuilder();
        /** Identify's send, which the request waits for: one send at a time. */
        private CompletableFuture<WebSocket> identifySent;

        Listener(String password) {
            this.password = password;
        }

        @Override
        public void onOpen(WebSocket ws) {
            // The JDK delivers only as many messages as requested; this asks for the first, and
            // onText requests each next one.
            ws.request(1);
        }

        @Override
        public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
            // The data is copied into buffer, so returning null, which lets the JDK reuse data
            // immediately, loses nothing.
            buffer.append(data);
            if (last) {
                handleMessage(ws, buffer.toString());
                // Reset after handling so the next message starts empty.
                buffer.setLength(0);
            }
            ws.request(1);
            return null;
        }

        private void handleMessage(WebSocket ws, String raw) {
            JsonObject msg = JsonParser.parseString(raw).getAsJsonObject();
            // Any op other than 0, 2 or 7 falls through the switch and is ignored.
            int op = msg.get("op").getAsInt();

            switch (op) {
                case 0 -> handleHello(ws, msg.getAsJsonObject("d"));
                case 2 -> sendSaveReplayBuffer(ws);              // Identified → fire save
                case 7 -> handleResponse(ws, msg.getAsJsonObject("d"));
            }
        }

        // op 0 — Hello
        private void handleHello(WebSocket ws, JsonObject d) {
            JsonObject identify = new JsonObject();
            identify.addProperty("rpcVersion", 1);

            // Authentication is added only when the hello carries a challenge and a non-empty
            // password is configured; otherwise identify is sent without it.
            if (d.has("authentication") && password != null && !password.isEmpty()) {
                JsonObject auth = d.getAsJsonObject("authentication");
                String challenge = auth.get("challenge").getAsString();
                String salt = auth.get("salt").getAsString();
                identify.addProperty("authentication", computeAuth(password, salt, challenge));
            }

            JsonObject out = new JsonObject();
            out.addProperty("op", 1);
            out.add("d", identify);
            // The send future is kept because the JDK WebSocket allows one outstanding sendText at
            // a time, and the request chains on it.
            identifySent = ws.sendText(out.toString(), true);
        }

        // op 6 — fire SaveReplayBuffer request
        private void sendSaveReplayBuffer(WebSocket ws) {
            JsonObject req = new JsonObject();
            req.addProperty("requestType", "SaveReplayBuffer");
            req.addProperty("requestId", UUID.randomUUID().toString());

            JsonObject out = new JsonObject();
            out.addProperty("op", 6);
            out.add("d", req);
            // Sending after the identify send completes keeps the two sendText calls from
            // overlapping.
            identifySent.thenRun(() -> ws.sendText(out.toString(), true));
        }

        // op 7 — request response
        private void handleResponse(WebSocket ws, JsonObject d) {
            JsonObject status = d.getAsJsonObject("requestStatus");
            boolean ok = status.get("result").getAsBoolean();
            if (ok) {
                ObdeVelMod.LOGGER.info("[ObdeVel] Replay buffer saved successfully!");
            } else {
                int code = status.get("code").getAsInt();
                // A missing comment becomes an empty string in the log.
                String comment = status.has("comment") ? status.get("comment").getAsString() : "";
                ObdeVelMod.LOGGER.error("[ObdeVel] Failed to save replay buffer: code={} {}", code, comment);
                if (code == 501) {
                    ObdeVelMod.LOGGER.error("[ObdeVel] Hint: enable the Replay Buffer in OBS (Output > Replay Buffer)");
                }
            }
            // Closes after every response, success or failure, ending the one-shot connection.
            ws.sendClose(WebSocket.NORMAL_CLOSURE, "done");
        }

        // ── SHA-256 auth helper (OBS WebSocket scheme) ───────────────────────
        private static String computeAuth(String password, String salt, String challenge) {
            try {
                // Two Base64-encoded SHA-256 rounds over UTF-8 bytes: secret is the hash of
                // password plus salt, and the result is the hash of secret plus challenge.
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                String secret = Base64.getEncoder().encodeToString(
                        sha.digest((password + salt).getBytes(StandardCharsets.UTF_8)));
                sha.reset();
                return Base64.getEncoder().encodeToString(
                        sha.digest((secret + challenge).getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException e) {
                // The checked exception is wrapped unchecked, so callers need no handler.
                throw new RuntimeException("SHA-256 not available", e);
            }
        }

        @Override
        public void onError(WebSocket ws, Throwable error) {
            // Errors are only logged; nothing retries.
            ObdeVelMod.LOGGER.error("[ObdeVel] OBS WebSocket error: {}", error.getMessage());
        }
    }
}
