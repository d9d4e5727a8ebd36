package com.syrirex.GansuSI.permissions;

import java.util.List;

/**
 * Result of a permission request.
 */
public interface OnPermission {
    /**
     * @param isAll true when every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param quick true when a denied permission was refused for good (only the settings can grant it)
     */
    void noPermission(List<String> denied, boolean quick);
}
