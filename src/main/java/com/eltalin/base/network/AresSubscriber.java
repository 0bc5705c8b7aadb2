/*
 * Base RxJava subscriber for API calls that turns each outcome into simpler callbacks. onNext
 * forwards to onSuccess, and onError sorts the Throwable by type into a status code and message,
 * may show a toast, and calls the overridable onError hooks. Both terminal paths end in
 * onFinallyEnd, so a subclass can put its cleanup there once. Statuses 401, 403 and 406 from
 * server or system errors also broadcast an exit-app event on both event buses.
 */
package com.eltalin.base.network;

import android.text.TextUtils;
import android.util.Log;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.rxbus.main.ExitAppEvent;
import com.eltalin.network.response.AresException;
import com.eltalin.network.response.HttpResponse;

import java.net.UnknownHostException;

import util.AresLogger;
import util.DomainSwitcher;
import util.ToastUtils;

import eventbus.AppEvent;

import error.ErrorMessageUtils;

import config.HostManager;

import eventbus.EventBusHelper;

import retrofit2.HttpException;

import rx.Subscriber;

import exception.SystemException;

public abstract class AresSubscriber<T> extends Subscriber<T> {
  private String mApiName;
  /**
   * Set only when an AresException arrives; the other branches pass along whatever was stored
   * earlier, or null.
   */
  private HttpResponse response;

  protected HttpResponse getResponse() {
    return response;
  }

  @Override
  public void onCompleted() {
    onFinallyEnd();
  }

  @Override public void onNext(T t) {
    onSuccess(t);
  }

  protected void onError(int code, String eMsg) {
  }

  protected void onError(int code, String message, HttpResponse<T> response) {

  }

  protected abstract void onSuccess(T t);

  protected void onFinallyEnd() {
  }

  @Override
  public void onError(Throwable e) {
    AresLogger.log("PRETTY_LOGGER_ERROR", Log.getStackTraceString(e));
    AresLogger.log("AresSubscriber-[" + mApiName + "]", e.toString());

    if (e instanceof AresException) {
      AresException aresException = (AresException) e;
      response = aresException.response;
      // A server error toasts the response content when onErrorToast allows it and the content is
      // non-empty, except for status 947.
      if (onErrorToast() && aresException.status!=947) {
        if (response != null && !TextUtils.isEmpty(response.content)){
          ToastUtils.show(response.content,false);
        }
      }

      AresLogger.log(" [" + mApiName + "]--------onError = 【" + response + "】");
      // Both branches call the two-argument hook; only a status other than 406 also reaches the
      // three-argument hook with the response.
      if (aresException.status==406){
        onError(aresException.status, aresException.info);
      }else {
        onError(aresException.status, aresException.info);
        this.onError(aresException.status, aresException.info, response);
      }
      onErrorCode(aresException.status);
    } else if (e instanceof HttpException) {
      AresLogger.log("PRETTY_LOGGER_ERROR", "HttpException:" + e.toString());
      int code = ((HttpException) e).code();
      AresLogger.log("PRETTY_LOGGER_ERROR", "HttpException:" + code + "\t\t" + e.toString());

      String errorMessage = ErrorMessageUtils.getMessage(code, "");
      onError(code, errorMessage);
    } else if (e instanceof SystemException) {
      AresLogger.log("PRETTY_LOGGER_ERROR", "retrofit2:" + e.toString());
      int code = ((SystemException) e).getCode();
      String errorMessage = ErrorMessageUtils.getMessage(code, "");

      // A 401 skips both the toast and the hook but still reaches onErrorCode, so it only triggers
      // the exit events. A 403 reaches the hook without a toast.
      if (code != 401) {
        if (code!=403 && onSystemErrorToast()) {
          ToastUtils.show(errorMessage);
        }
        onError(code, errorMessage);
      }
      onErrorCode(code);
    } else if (e instanceof UnknownHostException) {
      AresLogger.log("PRETTY_LOGGER_ERROR", "UnknownHostException:" + e.toString());
      String string;
      if (DomainSwitcher.isNetworkConnected()) {
        string = "";
      } else {
        string = "网络未连接";
      }
      if (onSystemErrorToast()) {
        ToastUtils.show(string + ":"+e.getMessage());
      }
      // When the host cannot be resolved, a non-empty backup URL is saved for later requests; if
      // there is none, the host list is refreshed instead.
      String tempUrl = HostManager.getInstance().getBackupUrl();
      if (!TextUtils.isEmpty(tempUrl)) {
        HttpUrlManager.saveHttpUrl(tempUrl);
      } else {
        HostManager.getInstance().refreshHosts(true);
      }
      // 1000 and 1001 are local codes: 1000 marks an unresolved host and 1001 covers every other
      // throwable.
      onError(1000, string);
      onError(1000, string, response);
    } else {
      String string;
      if (DomainSwitcher.isNetworkConnected()) {
        string = "";
      } else {
        string = "网络未连接";
      }
      if (onSystemErrorToast()) {
        ToastUtils.show(string+":"+e.getMessage());
      }

      onError(1001, string);
      onError(1001, string, response);
    }
    // Rx delivers either onCompleted or onError, so onFinallyEnd runs once per subscription either
    // way.
    onFinallyEnd();
  }

  private void onErrorCode(int code) {
    switch (code) {
      case 401://没有鉴权
      case 403:
      case 406:
        //退出登录
        RxBus.getDefault().post(new ExitAppEvent());
        EventBusHelper.post(new AppEvent("exit_app", null));
        break;
    }
  }

  public void setApiName(String apiName) {
    mApiName = apiName;
  }

  /**
   * true将自动提示错误
   */
  public boolean onErrorToast() {
    return true;
  }

  /**
   * true 系统错误toast
   */
  public boolean onSystemErrorToast() {
    // Off by default, so system, unknown-host and fallback errors show no toast unless a subclass
    // overrides this.
    return false;
  }
}
