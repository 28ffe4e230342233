/*
 * Lets the user pick a place near them. Once fine location permission is held or granted, a single
 * AMap location with address data is requested, and a successful result starts an asynchronous
 * search for points of interest within 1000 m in the same city. The search results and that
 * location are passed to AddressAdapter, which fills the list. The location client is created only
 * when locating starts and is destroyed along with the activity.
 */
package com.zenvevex.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenvevex.android.adapter.AddressAdapter;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择发布的位置：先定位，再搜索附近的地点，点击一行返回"address"
 */
public class AddressActivity extends AppCompatActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Request code that links the permission request to its answer in onRequestPermissionsResult.
     */
    private final int LOCATION = 1;
    // 高德搜索成功的返回码
    private final int SEARCH_SUCCESS = 1000;
    private AMapLocationClient locationClient;
    private AMapLocation aMapLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Only fine location is checked, but fine and coarse are both requested; the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION) {
            // Only the first result, fine location, decides, and an empty result array counts as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                // Without permission the list stays empty, and the screen stays open.
                ToastUtil.show(R.string.toast_no_location_permission);
            }
        }
    }

    // 定位一次，需要地址信息
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One position is enough for one search, and the address data goes with it;
        // onLocationChanged reads the city code from that result.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code means there is no usable position, so the error text is shown and
        // no search runs.
        if (location.getErrorCode() != 0) {
            ToastUtil.show(location.getErrorInfo());
            return;
        }
        // The location is kept so the adapter can be built with it when the search answers.
        aMapLocation = location;
        // 搜索当前位置周围1公里的地点
        PoiSearch.Query query = new PoiSearch.Query("", "", location.getCityCode());
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // Any other code, or a missing list view, shows the generic server error toast.
        if (code == SEARCH_SUCCESS && rvContent != null) {
            rvContent.setAdapter(new AddressAdapter(this, poiResult.getPois(), aMapLocation));
        } else {
            ToastUtil.show(R.string.toast_server_err);
        }
    }

    /**
     * Required by the listener interface; no single-item search is sent from here.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired with the activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is still null when permission was never granted.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
