// Stand-in for the keyword and paging part shared by the Baidu search SDK's place-search options.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public abstract class PoiSearchOption<T extends PoiSearchOption<T>> {
    private String keyword = "";
    private int pageCapacity = 10, pageNum;

    @SuppressWarnings("unchecked")
    public T keyword(String keyword) { this.keyword = keyword; return (T) this; }

    @SuppressWarnings("unchecked")
    public T pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return (T) this; }

    @SuppressWarnings("unchecked")
    public T pageNum(int pageNum) { this.pageNum = pageNum; return (T) this; }

    boolean matches(PoiInfo poi) {
        // Matching is a plain case-sensitive substring test of name or address, not the SDK's
        // server-side search.
        return poi.name.contains(keyword) || poi.address.contains(keyword);
    }

    List<PoiInfo> page(List<PoiInfo> found) {
        int from = Math.min(pageNum * pageCapacity, found.size());
        return found.subList(from, Math.min(from + pageCapacity, found.size()));
    }
}
