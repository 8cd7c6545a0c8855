/* Stand-in for Baidu's search servers: a small working replacement over the places in stubs/resources (places.txt). */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult extends AddressResult {
}
