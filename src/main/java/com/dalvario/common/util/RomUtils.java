/*
 * Identifies the device's system build by reading system properties through the getprop command,
 * and answers version checks. The first isRom call probes the properties and caches the result in
 * romName and romVersion. Later calls only compare strings, so no further processes are started.
 * isMiui and isFlyme are fixed-name wrappers, and isPermissionSupported combines the API level
 * with them.
 */
package com.dalvario.common.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Rom工具类
 */
public class RomUtils {
    /**
     * Set by the first isRom call to one of the fixed names, or to the upper-cased manufacturer
     * when nothing matches.
     */
    private static String romName;
    /**
     * Holds the property value that identified the build, Build.DISPLAY for Flyme, or "unknown".
     */
    private static String romVersion;

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    public static boolean isRom(String rom) {
        if (romName != null) {
            return romName.equals(rom);
        }
        // Properties are tried in a fixed order and the first non-empty one decides, so a device
        // that exposes two of them is named after the earlier one.
        romVersion = getSystemProperty("ro.miui.ui.version.name");
        if (!StringUtils.isEmpty(romVersion)) {
            romName = "MIUI";
        } else {
            romVersion = getSystemProperty("ro.build.version.emui");
            if (!StringUtils.isEmpty(romVersion)) {
                romName = "EMUI";
            } else {
                romVersion = getSystemProperty("ro.build.version.opporom");
                if (!StringUtils.isEmpty(romVersion)) {
                    romName = "OPPO";
                } else {
                    romVersion = getSystemProperty("ro.vivo.os.version");
                    if (!StringUtils.isEmpty(romVersion)) {
                        romName = "VIVO";
                    } else {
                        romVersion = getSystemProperty("ro.smartisan.version");
                        if (!StringUtils.isEmpty(romVersion)) {
                            romName = "SMARTISAN";
                        } else {
                            romVersion = Build.DISPLAY;
                            if (romVersion.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                romVersion = "unknown";
                                // The comparison is case-sensitive, so isRom matches only when rom
                                // is given in upper case; for example, isRom("miui") is false even
                                // on a MIUI build.
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(rom);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process process = null;
        try {
            // Only the first output line is read. A missing property gives "" or null, and
            // StringUtils.isEmpty treats both as empty. The process is destroyed afterwards.
            process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // Any IOException gives null, which isRom treats as empty before moving on to the next
            // property.
            Logger.error("Rom", "Unable to read prop " + propName + ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }

    /**
     * 判断是否Android M及以上版本
     * @return true表示是Android M或更高版本
     */
    public static boolean isAndroidMOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断是否为Android M及以上版本，或MIUI/FLYME系统
     * @return 满足任一条件时返回true
     */
    public static boolean isPermissionSupported() {
        // The API-level check comes first, so on those devices no getprop process is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        if (isMiui()) {
            return true;
        }
        if (isFlyme()) {
            return true;
        }
        return false;
    }
}
