/*
 * Holds one process-wide Retrofit setup inherited from NetBase and hands out lazily built API
 * interfaces, one per service area. The constructor runs init, which puts a TLS socket factory and
 * two interceptors on the inherited OkHttp builder and sets the Retrofit base URL from
 * HttpUrlManager. Each getter builds its service on first use and caches it. changUrl clears the
 * caches and runs init again, so services fetched afterwards use the base URL read at that moment.
 * The getters and changUrl share the instance lock, so a rebuild cannot interleave with a lazy
 * build.
 */
package com.eltalin.base.network;

import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.intercepter.HeadIntercepter;
import com.eltalin.base.network.intercepter.SimplifiedToTraditionalInterceptor;
import com.eltalin.base.network.service.AccountService;
import com.eltalin.base.network.service.CallService;
import com.eltalin.base.network.service.ChatRoomService;
import com.eltalin.base.network.service.DynamicService;
import com.eltalin.base.network.service.GiftService;
import com.eltalin.base.network.service.MainService;
import com.eltalin.base.network.service.MessageService;
import com.eltalin.base.network.service.MineService;
import com.eltalin.base.network.service.RechargeService;
import com.eltalin.base.network.service.SayuService;
import com.eltalin.base.network.service.SkillService;
import com.eltalin.base.network.service.SystemService;
import com.eltalin.base.network.service.UnionService;
import com.eltalin.base.network.ssl.MyX509TrustManager;
import com.eltalin.network.NetBase;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class NetLayer extends NetBase {
  /**
   * Created eagerly when the class loads, so init runs then and reads the base URL at that time.
   */
  private static NetLayer instance = new NetLayer();

  /**
   * Each cached service field stays null until its getter first runs, and becomes null again after
   * changUrl.
   */
  private AccountService mAccountService;
  private CallService mCallService;
  private MessageService mMessageService;
  private MineService mMineService;
  private SystemService mSystemService;
  private RechargeService mRechargeService;
  private SayuService mSayuService;
  private GiftService mGiftService;
  private MainService mMainService;
  private SkillService mSkillService;
  private ChatRoomService mChatRoomService;
  private DynamicService mDynamicService;
  private UnionService mUnionService;

  private NetLayer() {
    init();
  }

  private void init(){
    // The socket factory and the trust manager passed alongside it are two separate
    // MyX509TrustManager instances.
    mOKBuilder.sslSocketFactory(createSSLSocketFactory(), new MyX509TrustManager());
    // OkHttp runs application interceptors in the order they are added, so
    // SimplifiedToTraditionalInterceptor sees each call before HeadIntercepter does.
    mOKBuilder.addInterceptor(new SimplifiedToTraditionalInterceptor());
    mOKBuilder.addInterceptor(new HeadIntercepter());
    mRbuilder.baseUrl(HttpUrlManager.getAppHttpUrl());
  }

  public static NetLayer getInstance() {
    return instance;
  }

  public synchronized void changUrl(){
    // reset is inherited; init runs after it so the builders get the SSL factory, interceptors and
    // base URL again.
    reset();
    mMineService = null;
    mAccountService = null;
    mCallService = null;
    mMessageService = null;
    mSystemService = null;
    mRechargeService = null;
    mSayuService = null;
    mGiftService = null;
    mMainService = null;
    mSkillService = null;
    mChatRoomService = null;
    mDynamicService = null;
    mUnionService = null;
    init();
  }

  public SSLSocketFactory createSSLSocketFactory() {
    SSLSocketFactory ssfFactory = null;
    try {
      // Builds a TLS context with MyX509TrustManager as its only trust manager, no key managers
      // and the default random source.
      SSLContext sc = SSLContext.getInstance("TLS");
      MyX509TrustManager tm = new MyX509TrustManager();
      sc.init(null, new TrustManager[]{tm}, null);
      ssfFactory = sc.getSocketFactory();
    } catch (Exception e) {}
    return ssfFactory;
  }

  /**
   * Being synchronized on the singleton stops two threads from building two copies. Callers that
   * kept an earlier reference still hold the service built before the last changUrl.
   */
  public synchronized AccountService getAccountService() {
    if (mAccountService == null) {
      mAccountService = NetLayer.getInstance().build(AccountService.class);
    }
    return mAccountService;
  }

  public synchronized CallService getCallService() {
    if (mCallService == null) {
      mCallService = NetLayer.getInstance().build(CallService.class);
    }
    return mCallService;
  }

  public synchronized ChatRoomService getChatRoomService() {
    if (mChatRoomService == null) {
      mChatRoomService = NetLayer.getInstance().build(ChatRoomService.class);
    }
    return mChatRoomService;
  }
  public synchronized DynamicService getDynamicService() {
    if (mDynamicService == null) {
      mDynamicService = NetLayer.getInstance().build(DynamicService.class);
    }
    return mDynamicService;
  }

  public synchronized GiftService getGiftService() {
    if (mGiftService == null) {
      mGiftService = NetLayer.getInstance().build(GiftService.class);
    }
    return mGiftService;
  }

  public synchronized SkillService getKillService() {
    if (mSkillService == null) {
      mSkillService = NetLayer.getInstance().build(SkillService.class);
    }
    return mSkillService;
  }

  public synchronized MainService getMainService() {
    if (mMainService == null) {
      mMainService = NetLayer.getInstance().build(MainService.class);
    }
    return mMainService;
  }

  public synchronized MessageService getMessageService() {
    if (mMessageService == null) {
      mMessageService = NetLayer.getInstance().build(MessageService.class);
    }
    return mMessageService;
  }

  public synchronized MineService getMineService() {
    if (mMineService == null) {
      mMineService = NetLayer.getInstance().build(MineService.class);
    }
    return mMineService;
  }

  public synchronized RechargeService getRechargeService() {
    if (mRechargeService == null) {
      mRechargeService = NetLayer.getInstance().build(RechargeService.class);
    }
    return mRechargeService;
  }

  public synchronized SayuService getSayuService() {
    if (mSayuService == null) {
      mSayuService = NetLayer.getInstance().build(SayuService.class);
    }
    return mSayuService;
  }

  public synchronized SystemService getSystemService() {
    if (mSystemService == null) {
      mSystemService = NetLayer.getInstance().build(SystemService.class);
    }
    return mSystemService;
  }

  public synchronized UnionService getUnionService() {
    if (mUnionService == null) {
      mUnionService = NetLayer.getInstance().build(UnionService.class);
    }
    return mUnionService;
  }
}
