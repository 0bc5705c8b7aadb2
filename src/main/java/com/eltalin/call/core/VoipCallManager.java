/*
 * Starts one-to-one voice and video calls from the caller's side. Public entry points turn a user
 * id into profile data and pass it to call(). call() drops fast repeat clicks and stops when the
 * user is in a room, logged out or blocked; it then launches at once or fetches price info so the
 * user can pick or unlock a mode. launchCall requests microphone permission, plus camera
 * permission for video, then creates a call order on the server. On success it fills the shared
 * CallInfoManager singleton and opens the call page only for Agora orders, and failures post
 * balance events on the RxBus. replayCall repeats the checks and order creation for a given user,
 * and callHangUp and hangupNetEase report hang-ups using the channel and order id stored by the
 * order step.
 */
package com.eltalin.call.core;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.CallOrderCreate;
import com.eltalin.base.network.entity.call.SayuCallPriceiOS;
import com.eltalin.base.network.entity.message.SincereResponse;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.call.StartCallingEvent;
import com.eltalin.base.rxbus.call.VoiceCallingEvent;
import com.eltalin.base.rxbus.gift.OpenUbiGiftEvent;
import com.eltalin.base.rxbus.main.ShowSoftKeyboardEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.call.agore.dialog.CallSelectCustomDialog;
import com.eltalin.network.response.HttpResponse;

import common.UserInfoMapper;

import java.util.ArrayList;
import java.util.List;

import util.ActivityStack;
import util.AresLogger;
import util.ClickGuard;
import util.LogUtils2;
import util.PreferenceStore;
import util.ToastUtils;

import analytics.AnalyticsTracker;

import navigation.AccountNavigator;
import navigation.CallRouter;

import eventbus.EventBusHelper;

import eventbus.AppEvent;

public class VoipCallManager {


	/**
	 * Resolved through ARouter when the instance is built. It is used only to read the current
	 * room id, and a non-empty id blocks starting a call.
	 */
	private final IChatRoomService chatRoomService= ARouter.getInstance().navigation(IChatRoomService.class);
	private VoipCallManager() {

	}
	private static final String TAG = "VoipCallManager";
	private static final String TAG_MODULE = "1V1ChatCall";
	/**
	 * Created lazily by getInstance on first use. Every later call returns the same object, with
	 * no locking around the null check.
	 */
	private static VoipCallManager mInstance;

	public static VoipCallManager getInstance() {
		if (mInstance == null) {
			mInstance = new VoipCallManager();
		}
		return mInstance;
	}

	/**
	 * Shortcut with operateType 0, an empty sourceType and the camera left on. For types other
	 * than 1 and 3 this leads to the price lookup and then the mode chooser dialog.
	 */
	public void call(FragmentActivity activity, int type, PersonalDetail personal, String advIds){
		call(activity, type, personal, advIds, 0, "", false);
	}

	/**
	 * Always passes false for isCloseCamera, so callers of this overload cannot dial with the
	 * camera closed.
	 */
	private void launchCall(final int type, final PersonalDetail personal, final String advIds){
		launchCall(type, personal, advIds, false);
	}

	/**
	 * The order of checks matters: the fast-click guard runs first, so a double tap is dropped
	 * before any toast is shown. Type 1 launches voice at once and type 3 launches video at once,
	 * and in both cases operateType and sourceType are never consulted. Any other type, such as 4
	 * from inviteCall, fetches the target's price info and lets operateType decide the next step
	 * in showVoiceCallDialog.
	 */
	public void call(final FragmentActivity activity, final int type, final PersonalDetail personal, final String advIds, int operateType, String sourceType, boolean isCloseCamera){
		//防止用户多次点击这里
		if (ClickGuard.isFastClick()) {
			return;
		}
		if (!TextUtils.isEmpty(chatRoomService.getCurrentRoomId())) {
			ToastUtils.show("您正在房间中，无法发起哦～");
			return;
		}
		if(activity == null || personal == null) return;

		if(!UserSession.isLogin()){
			AccountNavigator.toLogin();
			return;
		}

		if (personal.isBlack()) {
			ToastUtils.showRes(R.string.call_black_label);
			return;
		}

		if (type == 1) {
			launchCall(1, personal, advIds);
		} else if (type == 3) {
			launchCall(3, personal, advIds, isCloseCamera);
		} else {
			// The price request is keyed by the target's user id as a string plus sourceType.
			// After the base error handling runs, code 336 additionally posts a VoiceCallingEvent.
			BizLayer.getInstance().getCallModule().getCallPriceInfo4iOS(String.valueOf(personal.getBasic().getUserId()),sourceType, new AresSubscriber<SayuCallPriceiOS>() {
				@Override
				protected void onSuccess(SayuCallPriceiOS sayuCallPriceIOS) {
					showVoiceCallDialog(activity, personal, sayuCallPriceIOS, advIds, operateType, isCloseCamera);
				}

				@Override
				protected void onError(int code, String msg) {
					super.onError(code, msg);
					if(code == 336){
						RxBus.getDefault().post(new VoiceCallingEvent());
					}
				}
			});
		}
	}

	/**
	 * Builds the chooser model from the price info: each lock flag is the inverse of its unlock
	 * flag. voiceChar is getA() with getVoiceText() removed, so if getA() is "20/min voice" and
	 * getVoiceText() is " voice", voiceChar becomes "20/min". Modes 0 and 4 show the chooser,
	 * modes 3 and 1 skip it, and any other mode does nothing.
	 */
	private void showVoiceCallDialog(final FragmentActivity activity, final PersonalDetail personal, SayuCallPriceiOS sayuCallPriceIOS, final String advIds, int type, boolean isCloseCamera) {
		CallSelectCustomDialog.CallSelectModel callSelectModel = new CallSelectCustomDialog.CallSelectModel();
		callSelectModel.isShowVoice = sayuCallPriceIOS.isShowVoice();
		callSelectModel.isShowVideo = sayuCallPriceIOS.isShowVideo();
		callSelectModel.voiceChar = sayuCallPriceIOS.getA().replace(sayuCallPriceIOS.getVoiceText(), "");
		callSelectModel.videoChar = sayuCallPriceIOS.getC().replace(sayuCallPriceIOS.getVideoText(), "");
		callSelectModel.isLockVoice = !sayuCallPriceIOS.isVoiceUnLock();
		callSelectModel.isLockVideo = !sayuCallPriceIOS.isVideoUnLock();
		if (type == 0 || type == 4) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putSerializable("textConfig", sayuCallPriceIOS);
			bundle.putSerializable("params_model", callSelectModel);
			// The dialog receives the mode under "type", the whole price object under "textConfig"
			// and the built model under "params_model".
			CallSelectCustomDialog dialog = BaseDialogFragment.showDialog(activity, CallSelectCustomDialog.class, bundle);
			// When showDialog returns null, no listener is attached and the user's choice is lost
			// without any message.
			if(null!=dialog){
				dialog.setOnSelectCustomListener(new CallSelectCustomDialog.OnSelectCustomListener() {
					@Override
					public void selectVideo() {
						// A locked mode in the chooser shows its unlock tip instead of dialing.
						if (callSelectModel.isLockVideo) {
							showDialog(activity, sayuCallPriceIOS.getVideoUnlockTip());
						} else {
							launchCall(3, personal, advIds, isCloseCamera);
						}
					}

					@Override
					public void selectVoice() {
						if (callSelectModel.isLockVoice) {
							showDialog(activity, sayuCallPriceIOS.getVoiceUnlockTip());
						} else {
							launchCall(1, personal, advIds);
						}
					}
				});
			}
		} else if(type == 3){
			// Unlike the chooser, the direct paths show getVideoText() or getVoiceText() as the
			// prompt when the mode is locked, not the unlock tip.
			if (callSelectModel.isLockVideo) {
				showDialog(activity, sayuCallPriceIOS.getVideoText());
			} else {
				launchCall(3, personal, advIds, isCloseCamera);
			}
		} else if(type == 1){
			if (callSelectModel.isLockVoice) {
				showDialog(activity, sayuCallPriceIOS.getVoiceText());
			} else {
				launchCall(1, personal, advIds);
			}
		}
	}

	/**
	 * Two-button prompt shown for a locked mode. Cancel ("送礼物") dismisses and posts
	 * OpenUbiGiftEvent(null); submit ("文字聊") dismisses and posts ShowSoftKeyboardEvent. What
	 * follows depends on whoever listens for those events.
	 */
	private void showDialog(final FragmentActivity activity, String content){
		Bundle bundle = new Bundle();
		bundle.putString("intent_cancel", "送礼物");
		bundle.putString("intent_submit", "文字聊");
		bundle.putString("intent_content", content);
		bundle.putString("intent_title", "温馨提示");
		final DefaultDialogFragment fragment = BaseDialogFragment.showDialog(activity, DefaultDialogFragment.class);
		fragment.setArguments(bundle);
		fragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
			@Override
			public void selectCancel() {
				fragment.dismiss();
				RxBus.getDefault().post(new OpenUbiGiftEvent(null));
			}

			@Override
			public void selectSubmit() {
				fragment.dismiss();
				RxBus.getDefault().post(new ShowSoftKeyboardEvent());
			}
		});
	}




	/**
	 * Uses operateType 3. Because callVideo always calls call() with type 3, this goes straight to
	 * launchCall without the chooser.
	 */
	public void directCallVideo(FragmentActivity activity, BasicUserInfoResponse basicUserInfoResponse){
		if(basicUserInfoResponse == null) {
			return;
		}
		callVideo(activity, basicUserInfoResponse.getUserId(), 3);
	}

	public void callVideo(FragmentActivity activity, BasicUserInfoResponse basicUserInfoResponse){
		if(basicUserInfoResponse == null) {
			return;
		}
		callVideo(activity, basicUserInfoResponse.getUserId());
	}

	/**
	 * Uses operateType 0, but the video path through call() ignores operateType, so the result
	 * matches directCallVideo.
	 */
	public void callVideo(FragmentActivity activity, String userId){
		callVideo(activity, userId, 0);
	}
	public void callVideo(FragmentActivity activity, String userId, boolean isCloseCamera){
		callVideo(activity, userId, 0, isCloseCamera);
	}

	public void callVideo(FragmentActivity activity, String userId, int type){
		callVideo(activity, userId, type, false);
	}

	/**
	 * Fetches basic user info, maps it to PersonalDetail and calls call() with call type 3; the
	 * int argument only becomes operateType. Only success is handled here, so a failed lookup
	 * starts no call.
	 */
	public void callVideo(final FragmentActivity activity, String userId, final int type, final boolean isCloseCamera){
		BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(userId, 1, new AresSubscriber<BasicUserInfoResponse>() {
			@Override
			protected void onSuccess(BasicUserInfoResponse basicUserInfoResponse) {
				call(activity, 3, UserInfoMapper.toUserInfo(basicUserInfoResponse), basicUserInfoResponse.getAdvIds(), type,  "", isCloseCamera);
			}
		});
	}

	public void callVoice(FragmentActivity activity, BasicUserInfoResponse basicUserInfoResponse){
		if(basicUserInfoResponse == null) {
			return;
		}
		// Passes "2" as sourceType, but call type 1 launches directly, so that value never reaches
		// the price request.
		callVoice(activity, basicUserInfoResponse.getUserId(), "2");
	}

	public void callVoice(final FragmentActivity activity, String userId){
		BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(userId, 1, new AresSubscriber<BasicUserInfoResponse>() {
			@Override
			protected void onSuccess(BasicUserInfoResponse basicUserInfoResponse) {
				// Call type 1, so this overload launches a voice call directly with no price
				// lookup.
				call(activity, 1, UserInfoMapper.toUserInfo(basicUserInfoResponse), basicUserInfoResponse.getAdvIds());
			}
		});
	}

	public void callVoice(final FragmentActivity activity, String userId, final String sourceType){
		BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(userId, 1, new AresSubscriber<BasicUserInfoResponse>() {
			@Override
			protected void onSuccess(BasicUserInfoResponse basicUserInfoResponse) {
				call(activity, 1, UserInfoMapper.toUserInfo(basicUserInfoResponse), basicUserInfoResponse.getAdvIds(), 0, sourceType, false);
			}
		});
	}

	public void inviteCall(FragmentActivity activity, BasicUserInfoResponse basicUserInfoResponse){
		if(basicUserInfoResponse == null) {
			return;
		}
		// Goes through callVideo with operateType 4, which still launches video directly.
		callVideo(activity, basicUserInfoResponse.getUserId(), 4);
	}
	/**
	 * An empty id is ignored. Call type 4 makes call() fetch price info with operateType 0, which
	 * shows the voice/video chooser.
	 */
	public void inviteCall(final FragmentActivity activity, String userId){
		if(TextUtils.isEmpty(userId)) return;
		BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(userId, 1, new AresSubscriber<BasicUserInfoResponse>() {
			@Override
			protected void onSuccess(BasicUserInfoResponse basicUserInfoResponse) {
				call(activity, 4, UserInfoMapper.toUserInfo(basicUserInfoResponse) , basicUserInfoResponse.getAdvIds(), 0, "", false);
			}
		});
	}
	/**
	 * Repeats call()'s room, login and block checks after fetching the user, but without the
	 * fast-click guard. It asks for MODIFY_AUDIO_SETTINGS and WRITE_EXTERNAL_STORAGE as well, and
	 * uses the top activity, stopping if there is none. If permissions are refused, notOpen does
	 * nothing, so no order is created.
	 */
	public void replayCall(final int type, String userId) {
		BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(userId, 1, new AresSubscriber<BasicUserInfoResponse>() {
			@Override
			protected void onSuccess(BasicUserInfoResponse basicUserInfoResponse) {
				if(basicUserInfoResponse == null) {
					return;
				}
				final String advIds = basicUserInfoResponse.getAdvIds();
				final PersonalDetail personal = UserInfoMapper.toUserInfo(basicUserInfoResponse);

				if (!TextUtils.isEmpty(chatRoomService.getCurrentRoomId())) {
					ToastUtils.show("您正在房间中，无法发起哦～");
					return;
				}
				if(!UserSession.isLogin()){
					AccountNavigator.toLogin();
					return;
				}

				if (personal.isBlack()) {
					ToastUtils.showRes(R.string.call_black_label);
					return;
				}

				List<String> permissionList = new ArrayList<>();
				permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
				permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				permissionList.add(Manifest.permission.RECORD_AUDIO);
				if (type == 3) {
					permissionList.add(Manifest.permission.CAMERA);
				}
				FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
				if (topActivity == null) {
					return;
				}
				PermissionHelper.getInstance().requestPermissions(topActivity, permissionList, "语音通话、视频通话", new PermissionHelper.PermissionCallback() {
					@Override
					public void open(List<String> permissionList) {
						// fromType comes from preferences, defaults to 0, and is sent with the
						// order request.
						int fromType = PreferenceStore.getInstance().getInt("fromType", 0);
						BizLayer.getInstance().getCallModule().callOrderCreate(type, String.valueOf(personal.getBasic().getUserId()),
								fromType,
								new AresSubscriber<CallOrderCreate>() {
									@Override
									protected void onError(int code, String message, HttpResponse<CallOrderCreate> response) {
										super.onError(code, message);
										// The failure is tracked with a label chosen by call type:
										// 3 counts as video and anything else as voice.
										AnalyticsTracker.getInstance().trackCallFailed(personal.getBasic().getUserId(), personal.getBasic().getUserName(), type == 3 ? "1对1视频" : "1对1语音");
										if (code == 336) {
											try {
												// A response data type of 2 maps to event value 6,
												// and anything else maps to 0. Any exception, such
												// as a null response or null data, is swallowed and
												// no event is posted.
												int notEnoughType = (response.data.getType() == 2) ? 6 : 0;
												RxBus.getDefault().post(new UmoneyNotEnoughEvent(notEnoughType));
											} catch (Exception e) {
											}
										} else if (code == 753) {
											RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
										}
									}

									@Override
									protected void onSuccess(CallOrderCreate callOrderCreate) {
										// A non-empty server message is shown centered before the
										// call state is set up.
										if (callOrderCreate.getMessage() != null && !"".equals(callOrderCreate.getMessage())) {
											ToastUtils.showGravity(callOrderCreate.getMessage(), false, Gravity.CENTER);
										}
										RxBus.getDefault().post(new StartCallingEvent());
										EventBusHelper.post((new AppEvent("start_calling",null)));

										// Records the call as launched by this side and not
										// incoming, with call state 1. The stored order id and
										// channel are what callHangUp later reads.
										CallInfoManager.getInstance().setPriceType(callOrderCreate.getType());
										CallInfoManager.getInstance().setType(type);
										CallInfoManager.getInstance().setAdvIds(advIds);
										CallInfoManager.getInstance().setPersonal(personal);
										CallInfoManager.getInstance().setOpenCamera(callOrderCreate.isOpenCamera());
										CallInfoManager.getInstance().setAgora(callOrderCreate.getIsAgora() == 1);
										CallInfoManager.getInstance().setLauncher(true);
										CallInfoManager.getInstance().isIncome = false;
										CallInfoManager.getInstance().setInitiateUid(String.valueOf(personal.getBasic().getUserId()));
										CallInfoManager.getInstance().setFreeTimes(callOrderCreate.getFreeTimes());
										CallInfoManager.getInstance().setOrderId(callOrderCreate.getOrderId());
										CallInfoManager.getInstance().setCallState(1);
										// Only Agora orders store a channel and open the call page
										// in mode 1; otherwise nothing opens from here.
										if(callOrderCreate.getIsAgora() == 1) {
											CallInfoManager.getInstance().setAgoraChannel(callOrderCreate.getChannelName());
											CallRouter.openCallPage(1,false);
										}
										LogUtils2.log(TAG_MODULE, TAG, "replayCall - 订单创建成功 - 发起了通话 - oid -" + callOrderCreate.getOrderId());
									}
								});
					}

					@Override
					public void notOpen(List<String> nopermissionList, String s) {
					}
				});
			}
		});
	}

	/**
	 * Works only from state left by the order step. It returns early when a channel exists and the
	 * call state is 3, and also when both channel and order id are empty. For example, an empty
	 * channel with order id "A1" still submits, and the flag refuse is passed through unchanged.
	 */
	public void callHangUp(boolean refuse) {
		String agoraChannel = CallInfoManager.getInstance().getAgoraChannel();
		String orderid = CallInfoManager.getInstance().getOrderId();
		AresLogger.debug("call_voice", agoraChannel + "\t\t\t" + orderid);
		AresLogger.debug("call_voice", "submitCallHangUp");
		LogUtils2.log(TAG_MODULE, TAG, "callHangUp - agoraChannel =>" + agoraChannel);
		LogUtils2.log(TAG_MODULE, TAG, "callHangUp - CallState =>" + CallInfoManager.getInstance().getCallState());
		LogUtils2.log(TAG_MODULE, TAG, "callHangUp - orderid =>" + orderid);
		LogUtils2.log(TAG_MODULE, TAG, "callHangUp - isAgora =>" + CallInfoManager.getInstance().isAgora());
		if (!TextUtils.isEmpty(agoraChannel) && CallInfoManager.getInstance().getCallState() == 3)
			return;
		// Either identifier is enough for the server request, so this stops only when both are
		// missing.
		if (TextUtils.isEmpty(agoraChannel) && TextUtils.isEmpty(orderid)) return;
		BizLayer.getInstance().getCallModule().submitCallHangUp(agoraChannel, orderid, refuse, new AresSubscriber<Object>() {
			@Override
			protected void onSuccess(Object o) {
				LogUtils2.log(TAG_MODULE, TAG, "submitCallHangUp -agora  执行挂断操作接口");
			}
		});
	}

	/**
	 * Sends rongAccId and type to the message module; only success is logged, and errors fall to
	 * the base subscriber.
	 */
	public void hangupNetEase( int type,String rongAccId){
		BizLayer.getInstance().getMessageModule().hangupNetEase(rongAccId,type, new AresSubscriber<SincereResponse>() {
			@Override
			protected void onSuccess(SincereResponse o) {
				LogUtils2.log(TAG_MODULE, TAG, "submitCallHangUp -yunxin  执行挂断操作接口");
			}
		});
	}

	/**
	 * Video adds camera permission and a wider prompt text, and record-audio is always requested.
	 * The permission dialog is anchored to the top activity, not to the activity the caller passed
	 * in.
	 */
	private void launchCall(final int type, final PersonalDetail personal, final String advIds, boolean isCloseCamera) {
		List<String> permissionList = new ArrayList<>();
		String permissionMessage;
		if (type == 3) {
			permissionList.add(Manifest.permission.CAMERA);
			permissionMessage = "语音通话、视频通话";
		} else {
			permissionMessage = "语音通话";
		}
		permissionList.add(Manifest.permission.RECORD_AUDIO);

		final FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
		PermissionHelper.getInstance().requestPermissions(topActivity, permissionList, permissionMessage, new PermissionHelper.PermissionCallback() {
			@Override
			public void open(List<String> permissionList) {
				callOrderCreate();
			}
			@Override
			public void notOpen(List<String> nopermissionList, String permissionMessage) {
				// On refusal the user is offered "继续拨打": accepting still creates the order without
				// the permissions, and declining only shows a toast.
				PermissionHelper.showPermissionDeniedDialog(topActivity, nopermissionList, permissionMessage, "继续拨打", ()->callOrderCreate(), ()->ToastUtils.show("必要权限未开启"));
			}
			// Shared by the granted and "continue anyway" branches, so both create the order the
			// same way.
			private void callOrderCreate() {
				int fromType = PreferenceStore.getInstance().getInt("fromType", 0);
				BizLayer.getInstance().getCallModule().callOrderCreate(type, String.valueOf(personal.getBasic().getUserId()), fromType, new AresSubscriber<CallOrderCreate>() {
					@Override
					protected void onError(int code, String s, HttpResponse<CallOrderCreate> response) {
						super.onError(code, s);
						AnalyticsTracker.getInstance().trackCallFailed(personal.getBasic().getUserId(), personal.getBasic().getUserName(), type == 3 ? "1对1视频" : "1对1语音");
						if(code == 336) {
							try {
								// This local type hides the call type only inside the try block;
								// the analytics label above has already used the call type.
								int type = (response.data.getType() == 2) ? 6 : 0;
								RxBus.getDefault().post(new UmoneyNotEnoughEvent(type));
							} catch (Exception e) {}
						} else if(code == 753) {
							// Code 753 always posts event value 0, with no check of the response
							// body.
							RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
						}
					}

					@Override
					protected void onSuccess(CallOrderCreate callOrderCreate) {
						if(callOrderCreate.getMessage() != null && !"".equals(callOrderCreate.getMessage())) {
							ToastUtils.showGravity(callOrderCreate.getMessage(), false, Gravity.CENTER);
						}
						// The start events are posted before CallInfoManager is filled, in the
						// same order replayCall uses.
						RxBus.getDefault().post(new StartCallingEvent());
						EventBusHelper.post((new AppEvent("start_calling",null)));

						CallInfoManager.getInstance().setPriceType(callOrderCreate.getType());
						CallInfoManager.getInstance().setType(type);
						CallInfoManager.getInstance().setAdvIds(advIds);
						CallInfoManager.getInstance().setPersonal(personal);
						CallInfoManager.getInstance().setOpenCamera(callOrderCreate.isOpenCamera());
						CallInfoManager.getInstance().setAgora(callOrderCreate.getIsAgora() == 1);
						CallInfoManager.getInstance().setLauncher(true);
						CallInfoManager.getInstance().isIncome = false;
						CallInfoManager.getInstance().setInitiateUid(String.valueOf(personal.getBasic().getUserId()));
						CallInfoManager.getInstance().setFreeTimes(callOrderCreate.getFreeTimes());
						CallInfoManager.getInstance().setOrderId(callOrderCreate.getOrderId());
						CallInfoManager.getInstance().setCallState(1);
						if(callOrderCreate.getIsAgora() == 1) {
							CallInfoManager.getInstance().setAgoraChannel(callOrderCreate.getChannelName());
							// The camera choice is saved under "isCloseCameraDial" only for Agora
							// orders, just before the call page is opened.
							PreferenceStore.getInstance().putBoolean("isCloseCameraDial", isCloseCamera);
							int mode = 1;
							CallRouter.openCallPage(mode,false);
						}
					}
				});
			}
		});
	}
}
