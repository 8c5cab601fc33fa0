// Stand-in for com.github.moduth.blockcanary.BlockCanaryContext (BlockCanary 1.x, the version
// whose members are getUid() / getConfigBlockThreshold() / isNeedDisplay()): the settings an app
// gives the main-thread watchdog by overriding these members.
package com.github.moduth.blockcanary;

/**
 * Default settings; an app subclasses this and overrides what it needs.
 */
public class BlockCanaryContext {

    /**
     * Names the user in each block report.
     */
    public String getUid() {
        return "uid";
    }

    /**
     * Network type written in each block report ("WIFI", "4G" ...).
     */
    public String getNetworkType() {
        return "unknown";
    }

    /**
     * How long, in hours, the real library keeps its block log files. This stand-in writes no
     * files (blocks go to the Android log), so nothing reads it.
     */
    public int getConfigDuration() {
        return 99 * 24;
    }

    /**
     * A main-looper message that takes longer than this many milliseconds is a block.
     */
    public int getConfigBlockThreshold() {
        return 1000;
    }

    /**
     * Whether the real library shows its on-device list of blocks. This stand-in has no such
     * screen; blocks are always logged.
     */
    public boolean isNeedDisplay() {
        return true;
    }
}
