package com.veldatia.period;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class AppBlockCanaryContext extends BlockCanaryContext {
    @Override
    public String getUid() {
        return "YOUR_BLOCKCANARY_UID";
    }

    @Override
    public String getNetworkType() {
        return "WIFI";
    }

    /**
     * Block log files are kept for 800 hours.
     */
    @Override
    public int getConfigDuration() {
        return 800;
    }

    /**
     * The main thread counts as blocked after 800 ms.
     */
    @Override
    public int getConfigBlockThreshold() {
        return 800;
    }

    /**
     * No on-device display of blocks is shown.
     */
    @Override
    public boolean isNeedDisplay() {
        return false;
    }
}
