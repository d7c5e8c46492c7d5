package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import com.anythink.nativead.api.ATNativeMaterial;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * STAND-IN for the ad network's side of the TopOn/AnyThink SDK, which no registry here serves and
 * whose ad service can't be reached. Not part of that SDK: it holds the ads that the network would
 * serve, registered by the host (the example or a test) before loading, and answers loads from
 * them on the main looper, after the network latency.
 */
public final class ATInventory {
    public enum Format {
        SPLASH("Splash"), NATIVE("Native"), NATIVE_EXPRESS("Native"), INTERSTITIAL("Interstitial"), REWARDED_VIDEO("RewardedVideo");

        final String name;

        Format(String name) {
            this.name = name;
        }
    }

    private static final Map<String, Placement> placements = new HashMap<>();
    private static long latencyMs = 200;

    private static final class Placement {
        Format format;
        ATAdInfo info;
        ATNativeMaterial material;
    }

    private ATInventory() {
    }

    /**
     * Registers (or replaces) the ad served for a placement. material is the creative of a native
     * ad, null for the other formats.
     */
    public static void register(String placementId, Format format, String networkName, double ecpm,
                                double revenue, String currency, ATNativeMaterial material) {
        Placement placement = new Placement();
        placement.format = format;
        placement.info = new ATAdInfo(placementId, format.name, networkName, ecpm, revenue, currency,
                String.valueOf(placements.size() + 1));
        placement.material = material;
        placements.put(placementId, placement);
    }

    /**
     * How long the network takes to answer a load.
     */
    public static void setLatency(long millis) {
        latencyMs = millis;
    }

    public static boolean isExpress(String placementId) {
        return placements.get(placementId).format == Format.NATIVE_EXPRESS;
    }

    public static ATNativeMaterial getMaterial(String placementId) {
        return placements.get(placementId).material;
    }

    /**
     * Answers a load after the latency: with the ad's info, or with an error that says why there
     * is none.
     */
    public static void load(String placementId, Consumer<ATAdInfo> onLoaded, Consumer<AdError> onFailed, Format... formats) {
        AdError error = null;
        Placement placement = placements.get(placementId);
        if (!ATSDK.isInited()) {
            error = new AdError("2001", "SDK not initialized with an app id and app key");
        } else if (placement == null || !Arrays.asList(formats).contains(placement.format)) {
            error = new AdError("4001", "no ad registered for placement " + placementId + " in this format");
        }
        AdError result = error;
        postDelayed(() -> {
            if (result == null) {
                onLoaded.accept(placement.info);
            } else {
                onFailed.accept(result);
            }
        }, latencyMs);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
