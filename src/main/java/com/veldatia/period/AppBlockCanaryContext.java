package com.veldatia.period;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class AppBlockCanaryContext extends BlockCanaryContext {
    private static final String TAG = "AppBlockCanaryContext";

    public AppBlockCanaryContext() {
    }

    @Override
    public String getUid() {
        return "YOUR_BLOCKCANARY_UID";
    }

    @Override
    public String getNetworkType() {
        return "WIFI";
    }

    /**
     * The main thread counts as blocked after 800 ms. No on-device display is shown.
     */
    @Override
    public int getConfigDuration() {
        return 800;
    }

    @Override
    public int getConfigBlockThreshold() {
        return 800;
    }

    @Override
    public boolean isNeedDisplay() {
        return false;
    }
}
