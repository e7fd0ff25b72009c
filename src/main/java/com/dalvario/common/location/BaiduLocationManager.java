/*
 * Turns the Baidu LocationClient into a one-shot location request with a timeout. startLocation
 * stores the callback, starts the client and schedules an RxTimer whose completion stops the
 * client and reports -2. The first fix delivered to BaiduLocationListener is handled in a
 * LocationTask. While the timer subscription is still live, that task disposes it and reports
 * either a converted BaiduLocation or an error code; otherwise it reports -1. The listener and
 * subscription fields are shared by startLocation, the timer callbacks and the location task, so a
 * result only counts if startLocation set the subscription first.
 */
package com.dalvario.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalvario.common.bean.BaiduLocation;
import com.dalvario.common.rxutil2.task.RxTimer;
import com.dalvario.common.rxutil2.task.observer.timer.TimerObserver;
import com.dalvario.common.rxutil2.task.runnable.LocationTask;
import com.dalvario.common.util.Logger;
import com.dalvario.common.util.StringUtils;

import io.reactivex.disposables.Disposable;

/**
 * todo:百度定位
 */
public class BaiduLocationManager implements TimerObserver {
   private static BaiduLocationManager instance;
   private int timeoutSeconds = 10;
   private Disposable subscription;
   public LocationClient locationClient;
   public BaiduLocationListener locationListener;
   private LocationCallback listener;

   /**
    * Creates the single manager lazily, locking on the class only while instance is still null.
    * Later calls return the same manager and ignore their context.
    */
   public static BaiduLocationManager getInstance(Context context) {
      if (instance == null) {
         synchronized (BaiduLocationManager.class) {
            if (instance == null) {
               instance = new BaiduLocationManager(context);
            }
         }
      }
      return instance;
   }

   private BaiduLocationManager(Context context) {
      locationClient = new LocationClient(context.getApplicationContext());
      locationListener = new BaiduLocationListener();
      locationClient.registerLocationListener(locationListener);
      LocationClientOption option = new LocationClientOption();
      //定位精度高；坐标系统为bd09ll
      option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
      option.setCoorType("bd09ll");
      // Scan span and timeout are both set to 5000, and the listener stops the client after every
      // result it receives.
      option.setScanSpan(5000);
      option.setTimeOut(5000);
      option.setIsNeedAddress(true);
      locationClient.setLocOption(option);
   }

   @Override
   public void next(Long number) {
      Logger.debug("BAIDU-->", "计时器:" + number);
   }

   @Override
   public void complete() {
      // Disposing first marks the request finished. A location task that runs afterwards sees a
      // disposed subscription and reports -1 instead of a second result.
      if (subscription != null && !subscription.isDisposed()) subscription.dispose();
      stopLocation();
      if (listener != null) listener.onLocationError(-2);
   }

   private void stopLocation() {
      if (null != locationClient) {
         locationClient.stop();
      }
   }

   /**
    * 百度定位回调接口
    */
   public class BaiduLocationListener implements BDLocationListener {
      @Override
      public void onReceiveLocation(final BDLocation location) {
         // The result is handled in a LocationTask passed to RxTimer.execute. The client is
         // stopped right after scheduling it, without waiting for perform.
         RxTimer.execute(new LocationTask<BDLocation>(location) {
            @Override
            public void perform(BDLocation location) {
               // A null subscription (startLocation not yet called) or a disposed one (the timer
               // already completed, or an earlier result was handled) sends -1 through the else
               // branch.
               if (subscription != null && !subscription.isDisposed()) {
                  //取消订阅
                  subscription.dispose();
                  // A non-empty getCity() counts as success. Otherwise a non-null location reports its
                  // getLocType() code and a null one reports -1.
                  if (null != location && !StringUtils.isEmpty(location.getCity())) {
                     BaiduLocation baiduLocation = new BaiduLocation();
                     baiduLocation.address = location.getAddrStr();
                     baiduLocation.city = location.getCity();
                     baiduLocation.code = location.getCityCode();
                     baiduLocation.direction = location.getDirection();
                     baiduLocation.lat = location.getLatitude();
                     baiduLocation.lng = location.getLongitude();
                     baiduLocation.province = location.getProvince();
                     if (listener != null) listener.onLocationReceived(baiduLocation);
                  } else if (null != location) {//异常
                     int errorCode = location.getLocType();
                     if (listener != null) listener.onLocationError(errorCode);
                  } else {//其它异常
                     if (listener != null) listener.onLocationError(-1);
                  }
               } else {
                  if (listener != null) listener.onLocationError(-1);
               }
            }
         });
         stopLocation();
      }

      @Override
      public void onConnectHotSpotMessage(String message, int code) {

      }
   }

   /**
    * 定位回调接口
    */
   public interface LocationCallback {
      /**
       * 成功之后回调
       *
       * @param location
       */
      void onLocationReceived(BaiduLocation location);

      /**
       * This class reports -2 and -1 itself; any other code comes from the location's getLocType().
       */
      void onLocationError(int errorCode);
   }

   /**
    * listener is replaced on every call, even while a request is pending, so a pending result goes
    * to the newest caller. A new request and timer start only when isStarted() returns false.
    */
   public synchronized void startLocation(final LocationCallback listener) {
      this.listener = listener;
      Logger.debug("BAIDU-->", "进来了");
      if (null != locationClient && !locationClient.isStarted()) {
         locationClient.start();
         // The returned Disposable is what complete() and the location task check and dispose,
         // deciding which of them finishes the request first.
         subscription = RxTimer.schedule(timeoutSeconds, this);
      }
   }

}
