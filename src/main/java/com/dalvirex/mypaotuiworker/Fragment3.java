/*
 * Shows the rider's position on a map and plans a driving route from it to a chosen place.
 * onCreateView starts a location client that reports about every 5000 ms. Its listener updates the
 * address text, the location layer and the shared Utils.lat/lon, and it records the first fix as
 * the route start node. Tapping the bottom bar opens a place search seeded with the current city
 * and coordinates. The place it returns becomes the end node for a driving search, and the route
 * result draws a single route overlay. onResume re-arms the first-fix step, and onDestroyView
 * stops the client.
 */
package com.dalvirex.mypaotuiworker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalvirex.mypaotuiworker.foundpoi.PoiBeanResult;
import com.dalvirex.mypaotuiworker.foundpoi.SearchPOIActivity;
import com.dalvirex.ui.WinToast;
import com.dalvirex.utils.LLog;
import com.dalvirex.utils.Utils;

/**
 * <p/>
 * 地图导航页面
 */
public class Fragment3 extends Fragment {

    private View view;
    //地图相关
    MapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    Button requestLocButton;
    private TextView weizhi;// 当前的定位

    private MainActivity mainActivity;
    private LinearLayout bottomlayout;
    /**
     * The latest location passed to the listener, even a null one. The bottom bar uses it as a
     * ready test before opening the search.
     */
    BDLocation mlocation;

    public MyLocationListener myListener = new MyLocationListener();
    /**
     * While true, the next valid fix recenters the map and replaces startNode. onResume sets it
     * again, so returning to this screen refreshes the route start.
     */
    boolean isFirstLoc = true;// 是否首次定位


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment3, container, false);
        weizhi = (TextView) view.findViewById(R.id.weizhi);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 地图初始化
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(mainActivity);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is the SDK's latitude/longitude type. The coordinates handed to the map and to
        // the search activity are in it.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 5000 ms, so the address text and location layer refresh at about
        // that rate for as long as the client runs.
        option.setScanSpan(5000);
        option.setOpenGps(true);
        // Needed for location.getAddress() in the listener, which fills the weizhi text.
        option.setIsNeedAddress(true);

        mLocClient.setLocOption(option);
        mLocClient.start();

        bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        // Request code 0 is not checked on return: onActivityResult switches on the result code
        // instead.
        bottomlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlocation == null) {
                    WinToast.toast(getActivity(), "定位中...");
                } else {
                    Intent topoisearch = new Intent(getActivity(), SearchPOIActivity.class);
                    topoisearch.putExtra("city", mlocation.getCity());
                    topoisearch.putExtra("lat", mlocation.getLatitude());
                    topoisearch.putExtra("lng", mlocation.getLongitude());
                    startActivityForResult(topoisearch, 0);

                }
            }
        });


        // Created after the map so that route results can draw on mBaiduMap. The listener field is
        // already set, because field initialisers run before onCreateView.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        return view;
    }

    //导航
    PlanNode startNode;
    PlanNode endNode;
    /**
     * When false, both marker getters in MyDrivingRouteOverlay return null, so the choice of start
     * and end icons is left to DrivingRouteOverlay.
     */
    boolean useDefaultIcon = false;
    /**
     * 路线节点的Index
     */
    int nodeIndex = -1;
    /**
     * 保存驾车/步行路线数据的变量
     */
    RouteLine route = null;
    /**
     * 路线覆盖物
     */
    OverlayManager routeOverlay = null;
    /**
     * 搜索相关
     */
    RoutePlanSearch mSearch = null;    // 搜索模块

    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // A null result or any error shows the not-found toast. Then only NO_ERROR goes on to
            // draw, so other errors stop after the toast.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(mainActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有歧义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                nodeIndex = -1;
                // Only the first suggested route is used; it replaces the earlier route.
                route = result.getRouteLines().get(0);
                // Clears everything drawn before, including the last route overlay, so at most one
                // route is on the map at a time.
                mBaiduMap.clear();
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                routeOverlay = overlay;
                // The new overlay also takes marker clicks, replacing any listener left by an
                // earlier route.
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // Fits the camera to the whole route, which overrides the level-18 zoom set at the
                // first fix.
                overlay.zoomToSpan();
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the search activity starts a search. Any other code, such as a
        // back press, changes nothing.
        switch (resultCode) {
            case 1:
                LLog.v("正常返回....");
                if (data!=null&&data.getExtras().get("PoiBean")!=null){
                    PoiBeanResult.PoiBean bean = (PoiBeanResult.PoiBean) data.getExtras().get("PoiBean");
                    // The end node uses the chosen place's lat/lng from the PoiBean extra. The
                    // start node is whatever the first fix stored.
                    endNode = PlanNode.withLocation(new LatLng(bean.getLat(), bean.getLng()));
                    mSearch.drivingSearch((new DrivingRoutePlanOption())
                            .from(startNode).to(endNode));
                }
                break;
        }
    }

    //驾车路线规划
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            mlocation = location;
            // A non-null fix has already been stored in mlocation above, before the map check, so
            // the search button can open even when nothing is drawn.
            if (location == null || mMapView == null) {
                return;
            }
            // Each fix is stored as text in these Utils statics, where other code can read the
            // last known position.
            Utils.lat = String.valueOf(location.getLatitude());
            Utils.lon = String.valueOf(location.getLongitude());

            weizhi.setText(location.getAddress().address);

            // The heading is fixed at 100 and not taken from the fix. The accuracy circle uses the
            // reported radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                startNode = PlanNode.withLocation(ll);

                // Zoom 18 is applied only on the first fix after a resume. Later fixes move the
                // location marker but leave the camera alone.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstLoc = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client started in onCreateView stops with its view.
        mLocClient.stop();
    }


}
