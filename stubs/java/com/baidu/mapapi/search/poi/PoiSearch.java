// Stand-in for the Baidu search SDK's place search: pages of the places in baidu-places.tsv, answered on the calling thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static List<PoiInfo> places;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    /**
     * Unlike the SDK, where this call returns a boolean saying whether the request was sent, it
     * returns nothing here.
     */
    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : places()) if (poi.city.equals(option.city) && option.matches(poi)) found.add(poi);
        answer(option.page(found));
    }

    public void searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : places())
            if (DistanceUtil.getDistance(option.location, poi.location) <= option.radius && option.matches(poi)) found.add(poi);
        answer(option.page(found));
    }

    private void answer(List<PoiInfo> page) {
        if (listener != null) listener.onGetPoiResult(new PoiResult(page));
    }

    /** Lines of "type name address city lat lng", tab-separated; '#' starts a comment line. */
    private static synchronized List<PoiInfo> places() {
        if (places != null) return places;
        places = new ArrayList<>();
        // If the resource is absent, getResourceAsStream gives null, so the first search throws
        // instead of reporting no result.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getClassLoader().getResourceAsStream("baidu-places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                PoiInfo poi = new PoiInfo();
                poi.type = PoiInfo.POITYPE.valueOf(f[0]);
                poi.name = f[1];
                poi.address = f[2];
                poi.city = f[3];
                poi.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
                places.add(poi);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return places;
    }
}
