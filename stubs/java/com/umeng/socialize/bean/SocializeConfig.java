/* Stand-in for the Umeng social share SDK (not rebuilt): a board that lists the platforms added, with the content set for each. */
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class SocializeConfig {
    /** The platforms added by the SSO handlers. */
    private static final Set<SHARE_MEDIA> PLATFORMS = new LinkedHashSet<>();
    private final Set<SHARE_MEDIA> removed = new LinkedHashSet<>();

    public static void addPlatform(SHARE_MEDIA platform) {
        PLATFORMS.add(platform);
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.addAll(Arrays.asList(platforms));
    }

    public Set<SHARE_MEDIA> getPlatforms() {
        Set<SHARE_MEDIA> platforms = new LinkedHashSet<>(PLATFORMS);
        platforms.removeAll(removed);
        return platforms;
    }
}
