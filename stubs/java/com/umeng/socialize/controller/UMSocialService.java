/* Stand-in for the Umeng social share SDK (not rebuilt): a board that lists the platforms added, with the content set for each. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<>(SHARE_MEDIA.class);
    private String content = "";
    private String webSite = "";

    public void setAppWebSite(String webSite) {
        this.webSite = webSite;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent shareContent) {
        media.put(shareContent.platform, shareContent);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        List<String> items = new ArrayList<>();
        for (SHARE_MEDIA platform : config.getPlatforms()) {
            BaseShareContent shareContent = media.get(platform);
            items.add(platform + "：" + (shareContent != null ? shareContent.getShareContent() + " " + shareContent.getTargetUrl()
                    : content + " " + webSite));
        }
        // The items have no click listener, so picking a platform shares nothing, unlike the Umeng
        // panel, which sends the content; forceLogin is ignored.
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(items.toArray(new String[0]), null).setNegativeButton("取消", null).show();
    }
}
