/* Stand-in for the Umeng social share SDK (not rebuilt): a board that lists the platforms added, with the content set for each. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ好友"), QZONE("QQ空间"), WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈"), RENREN("人人网"), DOUBAN("豆瓣");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
