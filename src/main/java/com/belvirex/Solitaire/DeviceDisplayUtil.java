/*
 * Gathers device facts that shape the game's layout and workload: a top inset from the display
 * cutout, a notch height found through brand-specific probes on older releases, the usable screen
 * height, and whether the device counts as low-end by chipset, memory or model. Most queries read
 * resources, the window or system services from the activity returned by
 * Solitaire.sharedInstance(), so they need that activity to exist, and the inset query also needs
 * its decor view to be attached. Results live in public static fields: safeTopInset and density
 * are filled on the first successful cutout probe, statusBarHidden is set by the notch probe, and
 * two caches start at -1 for the CPU and memory checks. getUsableScreenHeight calls
 * getNotchHeight, which on Android P and newer only refreshes safeTopInset and on older releases
 * picks a probe by the brand id from getVendorId.
 */
package com.belvirex.Solitaire;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceDisplayUtil {
    /**
     * Measured in dp, not pixels; it stays 0 until a cutout with bounding rects is found, and once
     * it is positive updateSafeTopInset stops probing.
     */
    public static int safeTopInset;
    /**
     * Set only by getNotchHeight, for vendor id 4 on API 26 or 27; below P it makes
     * getSafeTopInset return 0.
     */
    public static boolean statusBarHidden;
    /**
     * Stays 0 until updateSafeTopInset finds a cutout.
     */
    public static float density;
	/**
	 * Three states: -1 means not yet computed, 1 means low-end and 0 means not low-end.
	 */
	public static int lowEndCpuCache = -1;
    /**
     * Holds -1 before the first check. isLowMemoryDevice keeps a positive value only when memory
     * is at or below the threshold and otherwise stores 0, so later calls query the system again.
     */
    public static int totalMemoryMbCache = -1;
    /**
     * Inclusive limit in MB for isLowMemoryDevice.
     */
    private static int lowMemoryThresholdMb = 2500;

    public static void updateSafeTopInset() {
        // A zero result is not cached, so each call probes again until a cutout is found, for
        // example when the insets were not yet available.
        if (safeTopInset > 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Any exception is swallowed and leaves safeTopInset and density as they were.
            try {
                // getRootWindowInsets returns null before the decor view is attached; nothing is
                // stored then, and a later call retries.
                WindowInsets insets = Solitaire.sharedInstance().getWindow().getDecorView().getRootWindowInsets();
                if (insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        List<Rect> rectangles = cutout.getBoundingRects();
                        if (rectangles != null && rectangles.size() > 0) {
                            Display display = Solitaire.sharedInstance().getWindowManager().getDefaultDisplay();
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            display.getMetrics(displayMetrics);
                            // The screen density alone, so the user's font scale does not change
                            // the dp result.
                            density = displayMetrics.density;
                            int safeTopInsetPx = cutout.getSafeInsetTop();
                            // Divides pixels by density and truncates to dp; for example, 84 px at
                            // density 2.625 gives 32 dp.
                            safeTopInset = (int) (safeTopInsetPx/density);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static int dpToPx(int dp) {
        // applyDimension multiplies dp by the display density and the cast truncates, so 32 dp
        // gives 84 px at density 2.625 and 48 px at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Solitaire.sharedInstance().getResources().getDisplayMetrics());
    }

    // manufacturer: 1 xiaomi, 2 huawei, 3 oppo, 4 vivo
    public static int getVendorId() {
        // The upper-cased brand is tested with contains in the order below, so a substring is
        // enough and the first hit wins; an unmatched brand gives 0.
        String manufacturer = Build.BRAND.trim().toUpperCase();
        if (manufacturer != null) {
            if (manufacturer.contains("HUAWEI")) {
                return 2;
            } else if (manufacturer.contains("OPPO")) {
                return 3;
            } else if (manufacturer.contains("XIAOMI")) {
                return 1;
            } else if (manufacturer.contains("VIVO")) {
                return 4;
            }
        }
        return 0;
    }

    public static int getNotchHeight() {
        int notchHeight = 0;
        int sdk = Build.VERSION.SDK_INT;
        // From P onward the cutout is handled through insets, and this returns 0, so
        // getUsableScreenHeight subtracts nothing.
        if (sdk >= Build.VERSION_CODES.P) {
            updateSafeTopInset();
            return notchHeight;
        }
        int vendorId = getVendorId();
        switch (vendorId) {
            case 1:
                if (hasMiuiNotch()) {
                    notchHeight = getStatusBarHeightAlt();
                }
                break;
            case 2:
                if (hasHuaweiNotch()) {
                    notchHeight = getStatusBarHeight();
                }
                break;
            case 3:
                if (hasOppoNotch()) {
                    notchHeight = getOppoNotchHeight();
                }
                break;
            case 4:
                if (hasVivoNotch()) {
                    notchHeight = getDefaultNotchHeight();
                }
                // This runs whatever the notch probe returned, so on API 26 and 27 every device
                // with vendor id 4 gets statusBarHidden set.
                if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
                    statusBarHidden = true;
                }
                break;
        }
        return notchHeight;
    }

    public static int bytesToMegabytes(long bytes) {
        // Integer division by 1024 × 1024 truncates, so 3,221,225,472 bytes gives 3072 and
        // 1,500,000,000 bytes gives 1430.
        return (int) (bytes / 1048576L);
    }

    public static int getSafeTopInset() {
        int sdk = Build.VERSION.SDK_INT;
        // From P onward the inset is refreshed and returned in dp. Below P this method computes
        // nothing; it returns the stored field, or 0 when statusBarHidden is set.
        if (sdk >= Build.VERSION_CODES.P) {
            updateSafeTopInset();
            return safeTopInset;
        } else {
            return statusBarHidden ? 0 : safeTopInset;
        }
    }

    public static int getOppoNotchHeight() {
        return 1;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and then the result stays
        // 0. getDimensionPixelSize returns pixels.
        int resourceId = Solitaire.sharedInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Solitaire.sharedInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup as getStatusBarHeight; getNotchHeight uses it for vendor id 1.
     */
    public static int getStatusBarHeightAlt() {
        int result = 0;
        int resourceId = Solitaire.sharedInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Solitaire.sharedInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getDefaultNotchHeight() {
        // A fixed 32 dp turned into pixels with dpToPx, used for vendor id 4.
        return dpToPx(32);
    }

    public static int getUsableScreenHeight() {
        Activity activity = Solitaire.sharedInstance();
        DisplayMetrics metrics = new DisplayMetrics();
        int height = 0;
        try {
            // getRealMetrics covers the full panel, including system bars. If it throws,
            // getMetrics is tried instead, and if both fail the height stays 0.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            height = metrics.heightPixels;
        } catch (Exception e) {
            try {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                height = metrics.heightPixels;
            } catch(Exception ee) {
            }
        }
        // For example, a real height of 2340 px with an 84 px notch yields 2256.
        int notchHeight = getNotchHeight();
        if (notchHeight > 0) {
            height -= notchHeight;
        }
        return height;
    }

    public static boolean hasHuaweiNotch() {
        // Any failure, such as a missing class or method, leaves this false.
        Boolean ret = false;
        try {
            ClassLoader classLoader = Solitaire.sharedInstance().getClassLoader();
            // The class is loaded by name at runtime, so it only resolves on devices that ship it;
            // elsewhere the exception is caught.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                // The method is static, so the receiver passed to invoke is ignored.
                ret = ((Boolean) get.invoke(HwNotchSizeUtil)).booleanValue();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean hasVivoNotch() {
        boolean ret = false;
        try {
            ClassLoader classLoader = Solitaire.sharedInstance().getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Two flag values are queried; the second is tried only when the first reports false.
            ret = (Boolean) get.invoke(FtFeature, 0x00000020);
            if (!ret) {
                ret = (Boolean) get.invoke(FtFeature, 0x00000008);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean hasMiuiNotch() {
        boolean ret = false;
        String key = "ro.miui.notch";
        try {
            // SystemProperties is reached through reflection. getInt's default of 0 means a
            // missing property gives false; only the value 1 counts as a notch.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            ret = (Integer) get.invoke(null, key, 0) == 1;
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean hasOppoNotch() {
        // A plain PackageManager feature query with no reflection, so it can throw only through
        // the activity lookup.
        return Solitaire.sharedInstance().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

	public static boolean isLowEndCpu() {
        // Reuses the cached result after the first full evaluation.
        if (lowEndCpuCache >= 0) {
            return lowEndCpuCache > 0;
        }
        String cpuinfoFilename = "/proc/cpuinfo";
        String hardware = "";
        try
        {
            FileReader fr = new FileReader(cpuinfoFilename);
            BufferedReader bufferedReader = new BufferedReader(fr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // get the value after the "Hardware:" key
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // Splits at the first colon followed by whitespace, with limit 2; for example,
                // "Hardware\t: MT6765" gives the key "Hardware" after trim and the value "MT6765".
                String[] pairs = line.split(":\\s+", 2);
                final String key = pairs[0].trim();
                if (TextUtils.equals(key, "Hardware")) {
                    hardware = pairs[1];
                    break;
                }
            }
            bufferedReader.close();
            fr.close();

        }
        catch (IOException ioe)
        {
            // If reading fails, hardware stays empty, no chipset entry matches, and only the
            // memory check decides.
            ioe.printStackTrace();
        }
        final String[] lowEndChipsets = {
            "MT6580",
            "MT6737",
            "MT6739",
            "MT6750",
            "MT6761",
            "MT6762",
            "MT6765",
            "SC7731E",
            "SC9832",
            "MSM8917",
            "SDM439",
            "SDM450"
        };
        // Case-sensitive substring test, so a value that merely contains a listed chipset name
        // also counts.
        for (final String chipset : lowEndChipsets) {
            if (hardware.contains(chipset)) {
                lowEndCpuCache = 1;
                return true;
            }
        }
        // Fallback: a device with at most 2500 MB of total memory counts as low-end even when its
        // chipset is not listed.
        if (isLowMemoryDevice()) {
            lowEndCpuCache = 1;
            return true;
        }
        // Cached as 0 so the file is not read again.
        lowEndCpuCache = 0;
        return false;
    }

    public static boolean isLowMemoryDevice() {
        if (totalMemoryMbCache > 0) {
            // Reached only when an earlier call stored memory at or below the threshold, so it
            // returns true.
            return totalMemoryMbCache <= lowMemoryThresholdMb;
        }
        try {
            final ActivityManager activityManager = (ActivityManager) Solitaire.sharedInstance().getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // For example, 2,147,483,648 bytes becomes 2048 MB, which is at or below 2500, so this
            // returns true.
            totalMemoryMbCache = bytesToMegabytes(memoryInfo.totalMem);
            if (totalMemoryMbCache > 0 && totalMemoryMbCache <= lowMemoryThresholdMb) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Memory above the threshold or a failed query resets the cache to 0 and reports not
        // low-memory.
        totalMemoryMbCache = 0;
        return false;
    }

    /**
     * This returns false only on a match, ignoring case, with the trimmed Build.MODEL. Any
     * exception falls through to true.
     */
    public static boolean isModelNotInBlockList() {
        boolean ret = true;
        try {
            String[] modelsBlockList = {"X55", "X95", "B3-A30", "ICONIA B3-A30", "RAINBOW 2", "QLINK SCEPTER 8 TABLET", "SCEPTER 8 TABLET", "VFD 1400", "VFD-1400", "BLADE A510", "QLINK SCEPTER8_TABLET", "SCEPTER 8", "TM8066REV1", "TM-8066", "M-SP10MXHA", "P1300-54-TT", "P1300-54-LH", "M-SP10MXHA", "FS529", "P024", "TP901", "ML-JI09", "NB326", "ML-JI09/NB326", "TRENDY", "TRENDY 2", "TRENDY_LITE", "TRENDY PLUS", "KL8889", "FS406", "FS406 STRATUS 5", "BQRU-4028", "BQ-4028 UP", "BQ-4028 UP!", "POP 4", "POP 4 PRO", "EGLMW1528I", "M9S-GO", "ORANGE NEVA START", "NEVA START", "XT2163-4", "XT-2163-4", "XT2163-1", "XT2163DL", "MOTO G PURE", "SNNSHINE T1", "GT-P8110", "P8110", "GOOGLE NEXUS 10", "NEXUS 10", "GT-P8110HAAXAR", "NEFFOS X20", "TP7071A", "Moto G (4)", "Moto G(4) PLUS", "SOV32", "E6653", "SO-01H", "E6603", "501SO", "TP7071C", "MT6761", "MEMORY PLUS", "FS528", "EGQ236BD", "REDMI GO", "M1903C3GG", "M1903C3GH", "M1903C3GI", "PLANE_1551S_4G_PS1164ML", "PS1164ML", "PLANE_1551S_4G", "TECNO SC7S", "SC7S", "FENDY_DS", "ST1009", "ST1009X", "ST1009XBK", "TZ969", "IRBIS TZ969", "U6", "KBZY3-815 LH", "M-SP10MXHL", "MT8735", "TZ717", "SC7731C", "SP530", "GRIFFE T2", "DANEW DSLIDE 113", "DSLIDE_113", "DSLIDE_113_EEA", "VECTOR10.1", "VECTOR10_1", "DRA-LX5", "AMN-LX9", "AMN-LX1", "AMN-LX2", "AMN-LX3", "DUA-L22", "MYA-L22", "Y560-U02", "Y520-U22", "U304AA", "ACE", "ELITE J55", "ELITE_J55", "SM-G130H", "SM-G130HN", "SM-G130M", "SM-G130E", "SM-G130BT", "RUBY", "V3941", "TOMMY2 PLUS", "KL6889B", "KL6889", "8050E", "8050D", "8050G", "9001X", "5098O", "5098S", "1CY_EEA", "1CY", "AX688", "PRIMO EF7", "LOGIC_L5D", "N616-298-HS", "S23", "A3500-H", "LENOVO A3500-H", "101E NEON", "AC101ENEV2", "AC101ENE", "AC101ENEV3", "ARCHOS 101E NEON", "F-05J", "S532", "S532L", "S532U", "S532V", "U325AC", "CPN-AL00", "CPN-W09", "CPN-L09", "BAH-W09", "TB-X104F", "TB-X104F1", "TB-X104L", "TB-X104X", "TB-X704A", "GLO", "X6 PLUS", "S6003L", "S6003LA", "CPH2185", "CPH2179", "M2006C3MNG", "XT1644", "XT1642", "XT1641", "XT1640", "MOTO G4 PLUS", "XT1754", "Moto C", "SM-G530H", "M1804C3CG", "M1804C3CH", "M1804C3CI", "LM-X410(FG)", "LML414DL", "LMX410PM", "LM-X410.FGN", "LG-L413DL", "L413DL", "B140", "IXION B140", "ZA551KL", "ZA550KL", "YT3-X50L", "LENOVO YT3-X50L", "Y62", "Y62 PLUS", "W-K610-EEA", "W-K610-FRA", "W-K610-TVM", "W-K610", "FAME", "FAME_DS", "TB-7304X", "TB-7304I", "DSLIDE1013QC_V3", "DSLIDE 1013QC", "RCT6513W87", "RCT6B03W13", "RCT6703W13", "SM-T560", "TA-1075", "TA-1061", "TA-1088", "TA-1081", "TA-1076", "RCT6A03W13M", "LENNY4 PLUS", "V3740", "U318AA", "MS50L", "TABLET_DL_3420", "W-K560-EEA", "W-K560-TVM", "TB3-710F", "XT1721", "XT1773", "XT1770", "XT1771", "MOTO C PLUS", "MULTILASER E"
            };
            // The comparison uses the whole string, so " Redmi Go " matches "REDMI GO" but "REDMI
            // GO 2" does not.
            String model = Build.MODEL.trim().toUpperCase();
            if (model != null) {
                for (String blockedModel : modelsBlockList) {
                    if (model.equalsIgnoreCase(blockedModel)) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    public static boolean isModelNotInSecondBlockList() {
        boolean ret = true;
        // On API 23 and below this returns false before the list is checked, so every such device
        // counts as blocked.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return false;
        }
        try {
            String[] modelsBlockList = {"DRA-LX5", "AMN-LX9", "AMN-LX1", "AMN-LX2", "AMN-LX3", "DUA-L22", "MYA-L22", "Y560-U02", "Y520-U22", "JAT-LX3", "JKM-LX3", "MRD-LX3", "KSA-LX3", "XT2029", "XT2029-1", "LM-X420", "COR-I0", "A3_Pro", "Eluga F", "MRD-LX2", "TB-X103F", "A16", "S530X", "S532", "S532V", "NB296", "NB297", "NB312", "XT1921-6", "SM-T515", "SM-T510", "SM-T290", "SM-T295", "704KC", "SM-G988", "SM-G988U", "SM-G988U1", "SM-G9880", "SM-G988B/DS", "SM-G988N", "SM-G988B", "SM-G988W", "SM-G973F", "SM-G973U", "SM-G973W", "SM-G973U1", "SM-G9730", "SM-G973N", "SM-G973X", "SM-A115F/DS", "SM-A115F", "SM-A115M", "SM-A115M/DS", "SM-A115U", "SM-A507F", "SM-A507FN", "SM-A5070", "SM-G960F", "SM-G960", "SM-G960U", "SM-G960W", "SM-G9600", "SM-G960U1", "SM-G960N", "SCV38", "SM-G960X", "SC-02K", "SNE-AL00", "SNE-LX1", "SNE-LX2", "SNE-LX3", "INE-LX2", "SM-G970F", "SM-G970U", "SM-G970W", "SM-G9700", "SM-G970U1", "SM-G965F", "SM-G965U", "SM-G965W", "SM-G9650", "SM-G965U1", "SM-G965N", "SCV39", "SM-G965X", "SC-03K", "SM-A515F", "SM-A515F/DSN", "SM-A515F/DS", "SM-A515F/DST", "SM-A515F/DSM", "SM-A515F/N", "SM-A515U", "SM-A515U1", "SM-A515W", "SM-G970F", "SM-G970U", "SM-G970W", "SM-G9700", "SM-G970U1", "SM-T280", "SM-T285", "Nokia 1", "LM-X120", "LGE LM-X120"
            };
            // Matching here also ignores case after trimming, the same as in the first block list.
            String model = Build.MODEL.trim().toUpperCase();
            if (model != null) {
                // Entries written in mixed case, such as "Nokia 1", still match because
                // equalsIgnoreCase is used.
                for (String blockedModel : modelsBlockList) {
                    if (model.equalsIgnoreCase(blockedModel)) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return ret;
    }
}
