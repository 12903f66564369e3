// Stand-in for the Baidu location SDK's LocationClientOption, written from the app's callers. The
// options are not kept: the stand-in LocationClient does not depend on them.
package com.baidu.location;

public class LocationClientOption {

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setProdName(String prodName) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
