// Stand-in for com.github.moduth.blockcanary.BlockCanaryContext (BlockCanary 1.x, the version
// whose members are getUid() / getConfigBlockThreshold() / isNeedDisplay()): the settings an app
// gives the main-thread watchdog by overriding these members.
package com.github.moduth.blockcanary;

/**
 * The watchdog's settings; the app's subclass gives every one of them.
 */
public abstract class BlockCanaryContext {

    /**
     * Names the user in each block report.
     */
    public abstract String getUid();

    /**
     * Network type written in each block report ("WIFI", "4G" ...).
     */
    public abstract String getNetworkType();

    /**
     * How long, in hours, the real library keeps its block log files. This stand-in writes no
     * files (blocks go to the Android log), so nothing reads it.
     */
    public abstract int getConfigDuration();

    /**
     * A main-looper message that takes longer than this many milliseconds is a block.
     */
    public abstract int getConfigBlockThreshold();

    /**
     * Whether the real library shows its on-device list of blocks. This stand-in has no such
     * screen; blocks are always logged.
     */
    public abstract boolean isNeedDisplay();
}
