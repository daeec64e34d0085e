/*
 * Passes each location fix from the Baidu location SDK to app.logMsg as its address string; no
 * other field of the location is used.
 */
package cn.melnorio.yourfamily;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位事件处理
 * 
 * 实现BDLocationListener接口
 */
public class BaiduLocationListener implements BDLocationListener {
    final cn.melnorio.yourfamily.SanpoApp app;

    public BaiduLocationListener(cn.melnorio.yourfamily.SanpoApp app) {
        this.app = app;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        app.logMsg(location.getAddrStr());
    }
}
