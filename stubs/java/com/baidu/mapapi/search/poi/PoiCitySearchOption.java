// Stand-in for the Baidu search SDK's in-city place search request.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption extends PoiSearchOption<PoiCitySearchOption> {
    String city;

    public PoiCitySearchOption city(String city) { this.city = city; return this; }
}
