/*
 * Uses the same error sorting as the general API subscriber, but stores an EmojiHttpResponse and
 * offers only the two-argument onError hook. A single onErrorToast switch governs every toast.
 * onNext goes to onSuccess, and both onCompleted and onError end in onFinallyEnd. Statuses 401,
 * 403 and 406 from server or system errors broadcast the exit-app events on both buses.
 */
package com.eltalin.base.network;

import android.text.TextUtils;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.rxbus.main.ExitAppEvent;
import com.eltalin.network.response.AresException;
import com.eltalin.network.response.EmojiAresException;
import com.eltalin.network.response.EmojiHttpResponse;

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

public abstract class EmojiAresSubscriber<T> extends Subscriber<T> {
  private String mApiName;
  /**
   * Filled only by the server-error branch; subclasses read it through getResponse.
   */
  private EmojiHttpResponse response;

  protected EmojiHttpResponse getResponse() {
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

  protected abstract void onSuccess(T t);

  protected void onFinallyEnd() {
  }

  @Override
  public void onError(Throwable e) {
    AresLogger.log("PRETTY_LOGGER_ERROR", e.toString());
    AresLogger.log("AresSubscriber-[" + mApiName + "]", e.toString());

    if (e instanceof AresException) {
      EmojiAresException aresException = (EmojiAresException) e;
      response = aresException.response;
      // Unlike the general subscriber, this toasts the exception's info string and exempts no
      // status.
      if (onErrorToast()) {
        ToastUtils.show(aresException.info);
      }
      AresLogger.log(" [" + mApiName + "]--------onError = 【" + response + "】");
      onError(aresException.status, aresException.info);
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

      // A 401 gets no toast and no hook call but still raises the exit events below; a 403 reaches
      // the hook without a toast.
      if (code != 401) {
        if (code!=403 && onErrorToast()) {
          ToastUtils.show(errorMessage);
        }
        onError(code, errorMessage);
      }
      onErrorCode(code);
    } else if (e instanceof UnknownHostException) {
      AresLogger.log("PRETTY_LOGGER_ERROR", "UnknownHostException:" + e.toString());
      if (onErrorToast()) {
        ToastUtils.show("");
      }

      // Same host fallback as the general subscriber: store a non-empty backup URL, otherwise ask
      // for fresh hosts.
      String tempUrl = HostManager.getInstance().getBackupUrl();
      if (!TextUtils.isEmpty(tempUrl)) {
        HttpUrlManager.saveHttpUrl(tempUrl);
      } else {
        HostManager.getInstance().refreshHosts(true);
      }
      // Local code 1000 marks an unresolved host; 1001 below covers any other throwable.
      onError(1000, "");
    } else {
      String string;
      if (DomainSwitcher.isNetworkConnected()) {
        string = "";
      } else {
        string = "网络未连接";
      }
      if (onErrorToast()) {
        ToastUtils.show(string);
      }
      onError(1001, string);
    }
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

}
