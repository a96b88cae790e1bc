/*
 * Matches the whole entry name, so cpu0 and cpu12 pass while cpufreq and cpuidle do not.
 */
package com.lorlenix.wygamesdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 只接受 /sys/devices/system/cpu/ 下的 cpu0、cpu1 … 目录
 */
class CpuFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return Pattern.matches("cpu[0-9]+", file.getName());
    }
}
