package com.pelralia.aucmanew.client.inspection.blue;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelralia.aucmanew.api.BaseBean;
import com.pelralia.aucmanew.api.DeviceScan;
import com.pelralia.aucmanew.api.RetrofitUtil;
import com.pelralia.aucmanew.client.inspection.EnumScanType;
import com.pelralia.aucmanew.util.SPKey;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Bluetooth batch inspection: scans for the cabinets' Bluetooth modules through ViseBle, looks the
 * addresses found up on the server (DeviceScanSub) and signs them all in one go (InspectionAddSub).
 * Replies reach the screen on the main thread.
 */
public class BLEInspectionPresenter implements BLEInspectionCompact.Presenter {

    private static final Executor MAIN = new Handler(Looper.getMainLooper())::post;

    private final BLEInspectionCompact.View mView;

    private final ScanCallback mScanCallback;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BLEInspectionPresenter(BLEInspectionCompact.View view) {
        mView = view;
        mScanCallback = new ScanCallback(store -> {
            List<String> macList = new ArrayList<>();
            for (BluetoothLeDevice device : store.getDeviceList()) {
                macList.add(device.getAddress());
            }
            mView.searchComplete(macList);
        });
    }

    @Override
    public void searchBLE() {
        ViseBle.getInstance().startScan(mScanCallback);
    }

    @Override
    public void cancelSearch() {
        ViseBle.getInstance().stopScan(mScanCallback);
    }

    /**
     * The devices with these addresses; none found (the server refuses a list it knows nothing of)
     * shows the empty screen.
     */
    @Override
    public void requestEptList(List<String> macList) {
        if (macList.isEmpty()) {
            mView.dataEmpty(0);
            return;
        }
        String codes = TextUtils.join(",", macList);
        mSubscriptions.add(RetrofitUtil.INSTANCE.getService()
                .DeviceScanSub(codes, EnumScanType.BLUE.getType(), SPKey.INSTANCE.getTOKEN())
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(bean -> {
                    List<DeviceScan> list = bean.getData();
                    if (!Boolean.TRUE.equals(bean.getSuccess()) || list == null || list.isEmpty()) {
                        mView.dataEmpty(bean.getCode() == null ? 0 : bean.getCode());
                    } else {
                        mView.displayData(list);
                        mView.notifyDataChanged();
                    }
                }, e -> mView.requestError()));
    }

    /**
     * One inspection for every device listed, as a Bluetooth visit with no answers given: the
     * device runs, shows no other products, is clean, uses its materials and holds no water.
     */
    @Override
    public void commitAll(double longitude, double latitude, String inspectionLocation, StringBuilder assetNoSB) {
        mSubscriptions.add(RetrofitUtil.INSTANCE.getService()
                .InspectionAddSub("", "", "", assetNoSB.toString(), EnumScanType.BLUE.getType(),
                        inspectionLocation == null ? "" : inspectionLocation, true,
                        String.valueOf(longitude), String.valueOf(latitude), "", "", "",
                        false, true, true, false, SPKey.INSTANCE.getTOKEN())
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe((BaseBean<Object> bean) -> {
                    if (Boolean.TRUE.equals(bean.getSuccess())) {
                        mView.commitSuccess();
                    } else {
                        mView.meetDataError();
                    }
                }, e -> mView.requestError()));
    }

    @Override
    public void releaseSubscription() {
        mSubscriptions.clear();
    }

    private static Scheduler mainThread() {
        return Schedulers.from(MAIN);
    }
}
