package com.jalbebex.fakeloc.util;

/**
 * Both keys are read as booleans, so an unset one means off.
 */
public class Constants {
    /** Preference key: a notification on each automatic move. */
    public static final String REMIND_OPEN = "remind_open";
    /** Preference key: a notification on each manual mock. */
    public static final String SHOUDONG_OPEN = "shoudong_open";
}
