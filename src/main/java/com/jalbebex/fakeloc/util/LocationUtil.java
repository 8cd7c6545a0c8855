/*
 * Returns a place drawn at random from one of three fixed lists, each public method tied to one
 * list, with coordinates in degrees times 1,000,000 as Location holds them. All three methods
 * share one Random, and pick() draws a uniform index into the list it is given, so no list is ever
 * changed.
 */
package com.jalbebex.fakeloc.util;

import com.jalbebex.fakeloc.entitiy.Location;

import java.util.Random;

/** Random places of three lists (degrees x 1,000,000). */
public class LocationUtil {

    /**
     * One generator serves all three lists, so every pick continues the same random sequence.
     */
    private static final Random RANDOM = new Random();

    /**
     * Twelve places; south latitude and west longitude are negative, so the first entry's
     * -23508589 and -46631899 stand for -23.508589 and -46.631899 degrees.
     */
    private static final Location[] BRAZIL = {
            new Location("巴西圣保罗竞技场", -23508589, -46631899),
            new Location("巴西里约热内卢 马拉卡纳体育场", -22912231, -43197663),
            new Location("库里奇巴 拜沙达竞技场", -25448002, -49276989),
            new Location("阿雷格里港 贝拉里奥体育场", -30034028, -51211106),
            new Location("库亚巴 潘塔纳尔竞技场", -15603776, -56121665),
            new Location("萨尔瓦多 新水源竞技场", -12978527, -38504337),
            new Location("累西腓 伯南布哥竞技场", -8036793, -34899155),
            new Location("纳塔尔 沙丘体育场", -5780308, -35206646),
            new Location("福塔莱萨 喀斯特朗体育场", -3775874, -38539460),
            new Location("玛瑙斯 亚马逊竞技场", -3082923, -60028163),
            new Location("巴西利亚 国家体育馆", -15783334, -47899171),
            new Location("贝洛奥里藏特 米内朗竞技场", -19909770, -43925110)};

    /**
     * Twenty-five places on several continents, read by jp(); for example 35681004 stands for
     * 35.681004 degrees north.
     */
    private static final Location[] WORLD = {
            new Location("日本东京市", 35681004, 139766983),
            new Location("日本横滨市", 35445498, 139627291),
            new Location("日本名古屋市", 35182788, 136899776),
            new Location("日本大阪", 34696461, 135499020),
            new Location("日本仙台市", 38269454, 140869231),
            new Location("越南河内市", 21028751, 105849098),
            new Location("越南胡志明市", 10818806, 106628441),
            new Location("柬埔寨金边市", 11558071, 104917266),
            new Location("泰国曼谷", 13776734, 100631590),
            new Location("缅甸仰光", 16801912, 96149490),
            new Location("马来西亚吉隆坡", 3156971, 101672544),
            new Location("新加坡", 1299022, 103825865),
            new Location("印度新德里", 28637267, 77220787),
            new Location("印度孟买", 19072501, 72875640),
            new Location("伊朗德黑兰", 35700802, 51422088),
            new Location("阿拉伯联合酋长国迪拜", 25275745, 55317321),
            new Location("俄罗斯首府莫斯科", 55754941, 37622252),
            new Location("意大利罗马", 41890522, 12483795),
            new Location("法国巴黎", 48841221, 2353392),
            new Location("德国柏林", 52518310, 13404640),
            new Location("美国纽约", 40653555, -73950455),
            new Location("美国华盛顿", 38909202, -77032120),
            new Location("美国洛杉矶好莱坞", 34091052, -118311821),
            new Location("美国旧金山", 37769629, -122430482),
            new Location("阿根廷首都布宜诺斯艾利斯", -34646766, -58514042)};

    /**
     * Thirty-four places; values such as 39916670 stand for 39.91667 degrees.
     */
    private static final Location[] CHINA = {
            new Location("北京", 39916670, 116416670), new Location("上海", 31233330, 121433330),
            new Location("天津", 39133330, 117200000), new Location("香港", 22200000, 114100000),
            new Location("广州", 23166670, 113233330), new Location("珠海", 22300000, 113516670),
            new Location("深圳", 22616670, 114066670), new Location("杭州", 30266670, 120200000),
            new Location("重庆", 29566670, 106450000), new Location("青岛", 36066670, 120333330),
            new Location("厦门", 24466670, 118100000), new Location("福州", 26083330, 119300000),
            new Location("兰州", 36033330, 103733330), new Location("贵阳", 26566670, 106716670),
            new Location("长沙", 28216670, 113000000), new Location("南京", 32050000, 118783330),
            new Location("南昌", 28683330, 115900000), new Location("沈阳", 41800000, 123383330),
            new Location("太原", 37866670, 112533330), new Location("成都", 30666670, 104066670),
            new Location("拉萨", 29600000, 91000000), new Location("乌鲁木齐", 43766670, 87683330),
            new Location("昆明", 25050000, 102733330), new Location("西安", 34266670, 108950000),
            new Location("西宁", 36566670, 101750000), new Location("银川", 38466670, 106266670),
            new Location("呼和浩特", 40816670, 111683330), new Location("哈尔滨", 45750000, 126633330),
            new Location("长春", 43883330, 125350000), new Location("武汉", 30516670, 114316670),
            new Location("三亚", 18200000, 109500000), new Location("石家庄", 38033330, 114483330),
            new Location("海口", 20016670, 110350000), new Location("澳门", 22200000, 113500000)};

    /**
     * Each of the twelve entries has a chance of 1/12.
     */
    public static Location brazil() {
        return pick(BRAZIL);
    }

    /**
     * Draws from WORLD, each of its 25 entries with a chance of 1/25.
     */
    public static Location jp() {
        return pick(WORLD);
    }

    /**
     * Each of the 34 entries has a chance of 1/34.
     */
    public static Location china() {
        return pick(CHINA);
    }

    private static Location pick(Location[] places) {
        // nextInt(length) gives 0 through length - 1, so the index never runs past the list; every
        // list here is non-empty, as nextInt needs a positive bound.
        return places[RANDOM.nextInt(places.length)];
    }
}
