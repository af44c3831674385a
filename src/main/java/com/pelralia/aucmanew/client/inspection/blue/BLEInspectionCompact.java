/*
 * Contract between the Bluetooth inspection screen and its presenter. The presenter scans, looks
 * up devices by MAC and submits them, and reports each outcome back through the View callbacks.
 */
package com.pelralia.aucmanew.client.inspection.blue;

import com.pelralia.aucmanew.api.DeviceScan;

import java.util.List;

public interface BLEInspectionCompact {

    interface View {

        void meetDataError();

        void requestError();

        void searchComplete(List<String> macList);

        void notifyDataChanged();

        void displayData(List<DeviceScan> deviceScanList);

        void commitSuccess();

        void dataEmpty(int code);
    }

    interface Presenter {

        void searchBLE();

        void cancelSearch();

        void requestEptList(List<String> macList);

        void commitAll(double longitude, double latitude, String inspectionLocation, StringBuilder assetNoSB);

        void releaseSubscription();
    }
}
