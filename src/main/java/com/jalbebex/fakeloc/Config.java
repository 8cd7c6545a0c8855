package com.jalbebex.fakeloc;

public class Config {
    /** The link and text that the share board sends. */
    public static String url = "https://www.jalbebex.com/fakeloc";
    /**
     * Shared together with url. Both are public and mutable, so a screen can change them before
     * sharing.
     */
    public static String content = "我正在用虚拟定位，一键把位置换到任何地方，快来试试吧！";
    /** The account server's address: a setting, by default the stand-in on this machine. */
    public static String serverUrl = "http://127.0.0.1:8089/";
}
