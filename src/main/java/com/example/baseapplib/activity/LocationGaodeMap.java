/*
 * Requests one low-power location fix from the AMap location client and marks it on a 2D map.
 * onCreate starts the client and then binds the MapView. Each result reaches onLocationChanged,
 * which posts it to mHandler. The handler parses it with getLocationStr, which stores coordinates
 * and address in static fields and the app context, before addMaeker places the marker from those
 * fields. The other lifecycle callbacks forward to the MapView, and onDestroy also releases the
 * client.
 */
package com.example.baseapplib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.baseapplib.AppContext;
import com.example.baseapplib.R;

/**
 * 高德地图定位使用参考
 */
public class LocationGaodeMap extends Activity implements AMapLocationListener {
    public static final int MSG_LOCATION_START=0;
    public static final int MSG_LOCATION_FINISH=1;
    public static final int MSG_LOCATION_STOP=2;

    private MapView mapView;
    private AMap mAMap;
    private Marker marker;

    private AMapLocationClient locationClient = null;
    //声明mLocationOption对象，定位参数
    private AMapLocationClientOption locationOption = null;

    private AMapLocation aMapLocation;

    /**
     * Static, so the last successful fix is shared by all instances of this activity; only
     * getLocationStr writes these fields.
     */
    private static String address;
    private static double latitude;
    private static double longitude;

    /**
     * Created while the activity is constructed on the main thread, so messages run there whatever
     * thread the client calls back on. Posting also defers the work until onCreate has returned
     * and mapView is assigned.
     */
    Handler mHandler =new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case MSG_LOCATION_FINISH:
                    // 定位完成，解析结果并在地图上标记位置
                    AMapLocation loc = (AMapLocation) msg.obj;
                    // Must run before addMaeker, which reads the latitude and longitude this call
                    // stores.
                    getLocationStr(loc);
                    // The map is fetched and marked only on the first successful fix. Later results
                    // update the fields but not the marker; a failed fix marks nothing.
                    if(mAMap==null && loc.getErrorCode()==0){
                        mAMap=mapView.getMap();
                        addMaeker();
                    }


                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_gaode_map);
        //初始化定位
        Maplocation();
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

    }

    /**
     * 初始化定位
     */
    private void Maplocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置为单次定位
        locationOption.setOnceLocation(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

        mHandler.sendEmptyMessage(MSG_LOCATION_START);

    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Only null results are dropped; non-null results are posted whether or not their error
        // code is zero.
        if (null != loc) {
            //解析定位结果
            Message msg = mHandler.obtainMessage();
            msg.obj = loc;
            msg.what = MSG_LOCATION_FINISH;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 解析定位结果
     */
    synchronized public static String getLocationStr(AMapLocation location){
        if(null == location){
          return null;
        }
        // Builds a multi-line description; only error code 0 also records the fix in the static
        // fields and the app context.
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if(location.getErrorCode() == 0){
            latitude=location.getLatitude();
            longitude=location.getLongitude();
            address = location.getAddress();
            AppContext.getAppContext().setAddress(address);

            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("地    址    : " + location.getAddress() + "\n");
            if (location.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
            }
        } else {
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        return sb.toString();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
                //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // Nulling the client after destroying it makes the null check skip it on any later pass.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    private void addMaeker(){
        // Clears earlier overlays, centres the camera on the stored fix at zoom level 16 and adds
        // a pin anchored at its middle, so the image's centre sits on the coordinate.
        mAMap.clear();
        LatLng latLng=new LatLng(latitude,longitude);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16));
        mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_pin)));
    }


}
