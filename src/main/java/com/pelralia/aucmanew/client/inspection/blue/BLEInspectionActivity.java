/*
 * Scans for nearby Bluetooth devices, looks up the devices behind the found MAC addresses, and
 * lets the user inspect them one at a time or submit them all together. onCreate wires the views,
 * starts a one-shot location fix, creates the presenter and then starts the first scan through
 * checkGpsIsOpen. The presenter answers through the View callbacks. searchComplete deduplicates
 * the MACs and requests the device list, displayData fills the list, dataEmpty shows the empty
 * state, and commitSuccess closes the screen with RESULT_OK. Results from the enable-Bluetooth
 * prompt and from the per-device screen come back through onActivityResult, which either drops the
 * committed row or rescans.
 */
package com.pelralia.aucmanew.client.inspection.blue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelralia.aucmanew.R;
import com.pelralia.aucmanew.api.DeviceScan;
import com.pelralia.aucmanew.client.inspection.EnumScanType;
import com.pelralia.aucmanew.client.inspection.add.InspectionAddActivity;
import com.pelralia.aucmanew.dialog.CustomAlertDialog;
import com.pelralia.aucmanew.dialog.DialogLoading;
import com.pelralia.aucmanew.widget.blue.RandomPointView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 扫描蓝牙列表的界面
 *
 */
public class BLEInspectionActivity extends Activity implements BLEInspectionCompact.View, View.OnClickListener {

    /**
     * Request code for the system prompt that enables Bluetooth; onActivityResult starts a new
     * scan only when this prompt returns RESULT_OK.
     */
    public static final int REQUEST_CODE_BLUETOOTH_ON = 2;

    public static final int GPS_REQUEST_CODE = 4;

    /**
     * Request code that onActivityResult treats as a return from a single device's commit screen.
     */
    public static final int BLUE_INSPECTION_SINGLE_COMMIT = 3;

    RecyclerView mRvLayout;

    /**
     * The same list instance is handed to the adapter, so it is only changed in place (clear,
     * addAll, remove) and never reassigned.
     */
    private ArrayList<DeviceScan> mDataBeanList;

    private BLEInspectionAdapter mBLEInspectionAdapter;

    private BLEInspectionPresenter mBLEInspectionPresenter;

    RandomPointView mRpView;

    LinearLayout mSearchingContainer;

    ImageView mIvSearchBg;

    LinearLayout mBottomTabContainer;

    private RotateAnimation mRotateAnimation;

    /**
     * Deduplicated MAC addresses from the latest scan, cleared and refilled on each
     * searchComplete.
     */
    private List<String> mEptMacList;

    /**
     * Filled by the location listener; until a fix arrives the address stays null and the
     * coordinates stay 0.0, and commit-all sends them as they are.
     */
    private String mInspectionLocation;

    private double mLatitude, mLongitude;

    /**
     * Row index saved on item tap, so the commit result can remove that row; it stays -1 until a
     * row is tapped.
     */
    private int mCurPosition = -1;//当前点击的item位置
    LinearLayout noDeviceBgLl;
    TextView reSearchBtn;
    private AMapLocationClient mMapLocationClient;
    /**
     * Created lazily by showLoading and reused for every later request.
     */
    private DialogLoading dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bleinspection);
        findViewById(R.id.tv_search_again).setOnClickListener(this);
        findViewById(R.id.tv_commit_all).setOnClickListener(this);
        mRvLayout = findViewById(R.id.rv_layout);
        noDeviceBgLl = findViewById(R.id.noDeviceBgLl);
        reSearchBtn = findViewById(R.id.reSearchBtn);
        mRpView = findViewById(R.id.rp_view);
        mSearchingContainer = findViewById(R.id.searching_container);
        mIvSearchBg = findViewById(R.id.iv_search_bg);
        mBottomTabContainer = findViewById(R.id.bottom_tab_container);
        // initObj must run before initRecyclerView, because the adapter is built on mDataBeanList.
        initObj();
        initView();
        initLocation();
        initRecyclerView();
        // The presenter must exist before checkGpsIsOpen, because that method calls searchBLE on
        // it.
        mBLEInspectionPresenter = new BLEInspectionPresenter(this);
        initListener();
        reSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSearchAgain();
            }
        });
        checkGpsIsOpen();
    }

    private void initListener() {
        mBLEInspectionAdapter.setListener(new BLEInspectionAdapter.ItemClickListener() {
            @Override
            public void onClick(@NotNull DeviceScan deviceScan, int position) {
                // The position is kept because the commit screen's result arrives later in
                // onActivityResult without it.
                mCurPosition = position;
                InspectionAddActivity.Companion.show(BLEInspectionActivity.this, deviceScan.getAssetNumber(), EnumScanType.BLUE, deviceScan, null);
            }
        });
    }

    private void initObj() {
        mEptMacList = new ArrayList<>();
        mDataBeanList = new ArrayList<>();
    }

    private void initLocation() {
        mMapLocationClient = new AMapLocationClient(this);
        //设置定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式,Hight_Accuracy是高精度模式
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        // One fix is requested; with the cache disabled and latest-location on, the result is a
        // fresh reading instead of a stored one.
        locationOption.setOnceLocation(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        locationOption.setLocationCacheEnable(false);
        locationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mMapLocationClient.setLocationOption(locationOption);
        mMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null callback leaves the previous coordinates and address unchanged.
                if (aMapLocation != null) {
                    mLongitude = aMapLocation.getLongitude();
                    mLatitude = aMapLocation.getLatitude();
                    mInspectionLocation = aMapLocation.getAddress();
                }
            }
        });
        // Stopping first makes startLocation begin a new request even if one is already running.
        mMapLocationClient.stopLocation();
        mMapLocationClient.startLocation();
    }

    private void initRecyclerView() {
        mRvLayout.setLayoutManager(new LinearLayoutManager(this));
        mBLEInspectionAdapter = new BLEInspectionAdapter(this,mDataBeanList);
        mRvLayout.setAdapter(mBLEInspectionAdapter);
    }

    private void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user has just turned Bluetooth on, so the old results are discarded and the scan
        // runs again.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON && Activity.RESULT_OK == resultCode) {//蓝牙打开
            searchBLE();
            mDataBeanList.clear();
        }
        // One device was committed, so its row is removed; when none remain, the whole screen
        // reports RESULT_OK and closes.
        if (requestCode == BLUE_INSPECTION_SINGLE_COMMIT && Activity.RESULT_OK == resultCode) {
            //点击item后进入提交页面
            mDataBeanList.remove(mCurPosition);
            mBLEInspectionAdapter.notifyItemRemoved(mCurPosition);
            if (mDataBeanList.size() == 0){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        // The per-device screen asked for a fresh scan, so the list is emptied and scanning
        // restarts.
        if (requestCode == BLUE_INSPECTION_SINGLE_COMMIT && InspectionAddActivity.BLUE_SCAN_AGAIN == resultCode) {
            mDataBeanList.clear();
            searchBLE();
        }
    }

    private void searchBLE() {
        showBluetoothScanScreen();
        mBLEInspectionPresenter.searchBLE();
    }

    private void showBluetoothScanScreen() {
        // The animation is loaded anew on each show, so hideBluetoothScanScreen cancels the
        // instance that is currently running. That method needs at least one earlier call to this
        // one, which checkGpsIsOpen makes in onCreate.
        mRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.bluetooth_bg_rotate_anim);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mSearchingContainer.setVisibility(View.VISIBLE);
        mIvSearchBg.setAnimation(mRotateAnimation);
        mRotateAnimation.startNow();
        mRpView.startAnimation();
    }

    private void hideBluetoothScanScreen() {
        mRpView.stopAnimation();
        mRotateAnimation.cancel();
        mSearchingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        finish();
    }

    /**
     * Shows the scan UI at once. If the GPS provider is off, a dialog asks the user to enable it,
     * and the search starts when the dialog is dismissed, whether or not location was actually
     * turned on.
     */
    private boolean checkGpsIsOpen() {
        showBluetoothScanScreen();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isOpen) {
            CustomAlertDialog.Companion.showSingle(this, "为了准确扫描设备，\n请打开系统定位开关", "已打开")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mBLEInspectionPresenter.searchBLE();
                            mDataBeanList.clear();
                            dialog.dismiss();
                        }
                    });
        }else{
            mBLEInspectionPresenter.searchBLE();
            mDataBeanList.clear();
        }
        return isOpen;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running scan and the presenter's subscriptions, then destroys the location
        // client and nulls it so it is not destroyed twice.
        mBLEInspectionPresenter.cancelSearch();
        mBLEInspectionPresenter.releaseSubscription();
        if (mMapLocationClient != null){
            mMapLocationClient.onDestroy();
            mMapLocationClient = null;
        }
    }

    @Override
    public void dataEmpty(int code) {
        deviceIsEmpty();
    }

    /**
     * Hides the scan animation, removes duplicate MACs while keeping the first-seen order (for
     * example [A, B, A] becomes [A, B]), and asks the presenter for the devices behind them. The
     * loading dialog stays up until a callback hides it.
     */
    @Override
    public void searchComplete(List<String> macList) {
        hideBluetoothScanScreen();
        if (!mEptMacList.isEmpty()) mEptMacList.clear();
        //数据处理，对 macList 列表中的 Mac 进行去重，避免 Value Repeat 的问题
        List<String> tempList = new ArrayList<>();
        for (String mac : macList) {
            if (!tempList.contains(mac)) {
                tempList.add(mac);
            }
        }

        mEptMacList.addAll(tempList);
        showLoading();
        mBLEInspectionPresenter.requestEptList(mEptMacList);
    }

    @Override
    public void meetDataError() {
        hideLoading();
        Toast.makeText(this,"操作失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestError() {
        hideLoading();
        Toast.makeText(this,"服务器异常",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyDataChanged() {
        hideLoading();
        mBLEInspectionAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the shared list and shows the commit bar; redrawing the rows is left to
     * notifyDataChanged.
     */
    @Override
    public void displayData(List<DeviceScan> deviceScanList) {
        hideLoading();
        mDataBeanList.addAll(deviceScanList);
        mBottomTabContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void commitSuccess() {
        hideLoading();
        Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit_all:
                if (mDataBeanList.isEmpty()) {
                    Toast.makeText(this, "无可提交的设备", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Joins the asset numbers with commas and no trailing comma; for example, three
                // rows give "A1,A2,A3".
                StringBuilder assetNoSB = new StringBuilder();
                for (int i = 0; i < mDataBeanList.size(); i++) {
                    assetNoSB.append(mDataBeanList.get(i).getAssetNumber());
                    if (i != mDataBeanList.size() - 1) assetNoSB.append(",");
                }
                showLoading();
                // The location sent is whatever the listener last stored, which may still be the
                // defaults if no fix has arrived.
                mBLEInspectionPresenter.commitAll(mLongitude, mLatitude, mInspectionLocation, assetNoSB);
                break;
            case R.id.tv_search_again:
                reSearchAgain();
                break;
        }
    }

    /**
     * Shows the searching view and hides the empty view, then asks the system to enable Bluetooth.
     * The scan itself starts in onActivityResult, and only if the user agrees.
     */
    private void reSearchAgain(){
        findViewById(R.id.searching_container).setVisibility(View.VISIBLE);
        noDeviceBgLl.setVisibility(View.GONE);
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
    }

    /**
     * Empty state: hides the loading dialog, the scan view and the commit bar, and shows the
     * no-device background with its retry button.
     */
    private void deviceIsEmpty(){
        hideLoading();
        findViewById(R.id.searching_container).setVisibility(View.GONE);
        mBottomTabContainer.setVisibility(View.GONE);
        noDeviceBgLl.setVisibility(View.VISIBLE);
    }

    /**
     * Built once as non-cancelable, so the user cannot dismiss it while a request is pending.
     */
    private DialogLoading showLoading() {
        if (dialog == null) {
            dialog = DialogLoading.Companion.instance(this);
            dialog.setCancelable(false);
        }
        dialog.show();
        return dialog;
    }


    /**
     * Does nothing if the dialog was never created.
     */
    private void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
