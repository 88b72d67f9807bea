package com.ak.torch.plgdtsdk;

/**
 * Turns a GDT eCPM level into a price with the space's level table, written "level:price" pairs
 * separated by commas (for example "A:500,B:300"). An unknown level, or no table, gives -1.
 */
public final class EcpmLevelHelper {
    private EcpmLevelHelper() {
    }

    public static int getEcpmByLevel(String eCpmLevels, String level) {
        if (eCpmLevels == null || level == null || level.length() == 0) {
            return -1;
        }
        for (String pair : eCpmLevels.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0 && pair.substring(0, colon).trim().equals(level)) {
                try {
                    return Integer.parseInt(pair.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
