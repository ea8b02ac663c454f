// Stand-in for the Baidu map SDK's "my location" layer configuration (only its mode names).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }
}
