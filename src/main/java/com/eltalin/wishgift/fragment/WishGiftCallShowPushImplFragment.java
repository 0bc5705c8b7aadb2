/*
 * Shows up to three wish-gift cards for one chat channel and lets the user fill, send, remove and
 * submit today's wish gifts. installViews reads the fragment arguments and finds the views, then
 * loads today's gifts from the backend. Whether the message module or the chat-room module is used
 * depends on chatChannelStatus. Card taps and backend results are passed back through the
 * inherited listener. Today's gifts are cached in a static list shared by every instance of this
 * fragment.
 */
package com.eltalin.wishgift.fragment;

import android.os.BaseBundle;
import android.view.View;
import android.widget.Button;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.WishGiftBaseData;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.wishgift.R;
import com.eltalin.wishgift.view.WishGiftCardView;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

public class WishGiftCallShowPushImplFragment extends AbWishGiftShowFragment {

	/**
	 * Shared across all instances. A successful load clears and refills it, addWishGift appends to
	 * it, removeCardGift drops entries from it, and containsGiftId reads it.
	 */
	public static ArrayList<WishGiftData> todayWishGifts = new ArrayList<WishGiftData>();

	private WishGiftCardView wishGiftCardView1;
	private WishGiftCardView wishGiftCardView2;
	private WishGiftCardView wishGiftCardView3;
	/**
	 * The card the user last tapped. addWishGift binds into this card, so while it is null an
	 * added gift is ignored.
	 */
	private WishGiftCardView focusedCardView;

	private String chatChannelName;
	/**
	 * 频道
	 */
	private int chatChannelStatus = 1;
	/**
	 * A value of 1 shows the empty tip and push button before loading. It is also passed to every
	 * bindWishGift call. It defaults to 2 when the arguments or the key are missing.
	 */
	private int showRoomMode;
	private View topCardLayout;
	private View emptyTipView;
	private Button pushButton;

	/**
	 * 清除状态
	 */
	public static void clearTodayWishGifts() {
		if (todayWishGifts != null) {
			todayWishGifts.clear();
		}
	}

	/**
	 * 查看缓存中是否存在某个心愿礼物
	 */
	public static boolean containsGiftId(int giftId) {
		if (todayWishGifts != null) {
			for (WishGiftData wishGiftData : todayWishGifts) {
				if (giftId == wishGiftData.giftId) {
					return true;
				}
			}
			return false;
		}
		// 缓存不存在时视为已包含
		return true;
	}

	/**
	 * 载入今日心愿信息
	 */
	private void loadTodayWishGifts() {
		// The empty state is set up front. A load that returns gifts hides it again.
		if (showRoomMode == 1) {
			emptyTipView.setVisibility(View.VISIBLE);
			pushButton.setVisibility(View.VISIBLE);
		} else {
			emptyTipView.setVisibility(View.GONE);
			pushButton.setVisibility(View.GONE);
		}

		// One listener serves all three cards. Each callback first records its card as focused, so
		// a later addWishGift targets that card.
		WishGiftCardView.CardActionListener actionListener = new WishGiftCardView.CardActionListener() {

			/**
			 * 去赠送
			 */
			@Override
			public void onSendClick(View v, WishGiftCardView giftCardView) {
				focusedCardView = giftCardView;
				sendCardGift(focusedCardView);
			}

			/**
			 * 移除某项礼物
			 */
			@Override
			public void onRemoveClick(View v, WishGiftCardView giftCardView) {
				focusedCardView = giftCardView;
				removeCardGift(focusedCardView);
				// The cache entry is removed before reset runs, while the card still holds its
				// gift data.
				focusedCardView.reset();
			}

			/**
			 * 心愿礼物被点击了
			 */
			@Override
			public void onCardClick(View v, WishGiftCardView giftCardView) {
				focusedCardView = giftCardView;
				if (listener != null) {
					// The host receives the clicked card. A gift chosen there comes back through
					// addWishGift into focusedCardView.
					listener.onCardClicked(giftCardView);
				}
			}

		};
		wishGiftCardView1.setListener(actionListener);
		wishGiftCardView2.setListener(actionListener);
		wishGiftCardView3.setListener(actionListener);

		if (chatChannelStatus == 1) {

			// Both branches behave the same way. This module wraps the gifts in WishGiftBaseData,
			// while the chat-room module returns the list directly.
			BizLayer.getInstance().getMessageModule().getTodayWishGift(chatChannelName, new AresSubscriber<WishGiftBaseData>() {
				@Override
				protected void onFinallyEnd() {
					super.onFinallyEnd();
					// Runs when the request ends, so the card row is shown whether or not the load
					// succeeded.
					topCardLayout.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onSuccess(WishGiftBaseData baseData) {
					todayWishGifts.clear();
					todayWishGifts.addAll(baseData.getList());
					if (todayWishGifts != null && !todayWishGifts.isEmpty()) {
						emptyTipView.setVisibility(View.GONE);
						pushButton.setVisibility(View.GONE);
						// Only indexes 0 to 2 map to cards. With four gifts, cards 1 to 3 get
						// gifts 0 to 2, and gift 3 stays only in the cache.
						for (int i = 0; i < todayWishGifts.size(); i++) {
							switch (i) {
							case 0:
								wishGiftCardView1.bindWishGift(todayWishGifts.get(i), showRoomMode, false);
								break;
							case 1:
								wishGiftCardView2.bindWishGift(todayWishGifts.get(i), showRoomMode, false);
								break;
							case 2:
								wishGiftCardView3.bindWishGift(todayWishGifts.get(i), showRoomMode, false);
								break;
							default:
								break;
							}
						}
						// 隐藏空的布局
						if (wishGiftCardView1.getWishGiftData() == null) {
							wishGiftCardView1.setVisibility(View.GONE);
						}
						if (wishGiftCardView2.getWishGiftData() == null) {
							wishGiftCardView2.setVisibility(View.GONE);
						}
						if (wishGiftCardView3.getWishGiftData() == null) {
							wishGiftCardView3.setVisibility(View.GONE);
						}
						if (listener != null) {
							listener.setHintAndTitle("开启的心愿将在次日0点失效", "今日礼物心愿");
						}
					} else {
						// An empty result clears all three cards and switches the header to the
						// invitation text.
						wishGiftCardView1.reset();
						wishGiftCardView2.reset();
						wishGiftCardView3.reset();
						if (listener != null) {
							listener.setHintAndTitle("许下礼物心愿，让大家帮你实现吧", "每日心愿");
						}
					}
				}
			});

		} else {
			// This is the chat-room counterpart of the load above, with the same binding and
			// hiding steps.
			BizLayer.getInstance().getChatRoomModule().getTodayWishGift(chatChannelName, new AresSubscriber<List<WishGiftData>>() {

				@Override
				protected void onFinallyEnd() {
					super.onFinallyEnd();
					topCardLayout.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onSuccess(List<WishGiftData> wishGiftDatas) {
					todayWishGifts.clear();
					todayWishGifts.addAll(wishGiftDatas);
					if (todayWishGifts != null && !todayWishGifts.isEmpty()) {
						emptyTipView.setVisibility(View.GONE);
						pushButton.setVisibility(View.GONE);
						for (int i = 0; i < todayWishGifts.size(); i++) {
							switch (i) {
							case 0:
								wishGiftCardView1.bindWishGift(todayWishGifts.get(i), showRoomMode, false);
								break;
							case 1:
								wishGiftCardView2.bindWishGift(todayWishGifts.get(i), showRoomMode, false);
								break;
							case 2:
								wishGiftCardView3.bindWishGift(todayWishGifts.get(i), showRoomMode, false);
								break;
							default:
								break;
							}
						}
						// 隐藏空的布局
						if (wishGiftCardView1.getWishGiftData() == null) {
							wishGiftCardView1.setVisibility(View.GONE);
						}
						if (wishGiftCardView2.getWishGiftData() == null) {
							wishGiftCardView2.setVisibility(View.GONE);
						}
						if (wishGiftCardView3.getWishGiftData() == null) {
							wishGiftCardView3.setVisibility(View.GONE);
						}
						if (listener != null) {
							listener.setHintAndTitle("开启的心愿将在次日0点失效", "今日礼物心愿");
						}
					} else {
						wishGiftCardView1.reset();
						wishGiftCardView2.reset();
						wishGiftCardView3.reset();
						if (listener != null) {
							listener.setHintAndTitle("许下礼物心愿，让大家帮你实现吧", "每日心愿");
						}
					}
				}
			});
		}

	}

	/**
	 * 尝试添加心愿礼物
	 */
	public void addWishGift(WishGiftData wishGiftData) {

		// No giftId check is made here, so the same gift can be cached twice.
		if (focusedCardView != null) {
			todayWishGifts.add(wishGiftData);
			focusedCardView.bindWishGift(wishGiftData, showRoomMode, true);
		}

	}

	/**
	 * 提交今日的心愿
	 */
	private void pushWishGifts() {

		// The payload is built from what the cards show, not from todayWishGifts, in card order 1
		// to 3 with empty cards skipped.
		final WishGiftData wishGiftData1 = wishGiftCardView1.getWishGiftData();
		final WishGiftData wishGiftData2 = wishGiftCardView2.getWishGiftData();
		final WishGiftData wishGiftData3 = wishGiftCardView3.getWishGiftData();

		final List<WishGiftData> wishGiftDatas = new ArrayList<WishGiftData>();
		if (wishGiftData1 != null) {
			wishGiftDatas.add(wishGiftData1);
		}
		if (wishGiftData2 != null) {
			wishGiftDatas.add(wishGiftData2);
		}
		if (wishGiftData3 != null) {
			wishGiftDatas.add(wishGiftData3);
		}

		if (wishGiftDatas.isEmpty()) {
			ToastUtils.show("请添加心愿礼物");
			return;
		}

		// The button stays disabled while the request is in flight, which blocks repeat submits.
		// onFinallyEnd re-enables it whether the push succeeds or fails.
		pushButton.setEnabled(false);

		if (chatChannelStatus == 1) {
			BizLayer.getInstance().getMessageModule().pushTodayWishGift(chatChannelName, wishGiftDatas, new AresSubscriber() {
				@Override
				protected void onFinallyEnd() {
					super.onFinallyEnd();
					pushButton.setEnabled(true);
				}

				@Override
				protected void onSuccess(Object o) {
					if (listener != null) {
						// The callback reports exactly the list that was submitted, captured as a
						// final local.
						listener.onPushWishGift(wishGiftDatas);
					}
				}
			});
		} else {
			BizLayer.getInstance().getChatRoomModule().pushTodayWishGift(chatChannelName, wishGiftDatas, new AresSubscriber() {
				@Override
				protected void onFinallyEnd() {
					super.onFinallyEnd();
					pushButton.setEnabled(true);
				}

				@Override
				protected void onSuccess(Object o) {
					if (listener != null) {
						listener.onPushWishGift(wishGiftDatas);
					}
				}
			});
		}
	}

	/**
	 * 移除心愿礼物
	 */
	private void removeCardGift(WishGiftCardView giftCardView) {
		WishGiftData wishGiftData = giftCardView.getWishGiftData();
		if (wishGiftData != null) {
			// Only the first entry with a matching giftId is removed. Breaking right after remove
			// stops the for-each loop before its iterator is used again on the changed list.
			for (WishGiftData wishGift : todayWishGifts) {
				if (wishGift.giftId == wishGiftData.giftId) {
					todayWishGifts.remove(wishGift);
					break;
				}
			}
		}
	}

	/**
	 * 赠送心愿礼物
	 */
	private void sendCardGift(WishGiftCardView giftCardView) {
		if (listener != null) {
			// The card's data is handed over as-is, so an empty card passes null.
			listener.sendGift(giftCardView.getWishGiftData());
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_wish_gift_show_pub;
	}

	@Override
	public void installViews() {
		super.installViews();
		BaseBundle args = getArguments();
		if (args != null) {
			chatChannelName = args.getString("chatChannelName");
			// Missing keys fall back to room mode 2 and channel status 1. Without arguments,
			// chatChannelName stays null.
			showRoomMode = args.getInt("showRoomMode", 2);
			chatChannelStatus = args.getInt("chatChannelStatus", 1);
		} else {
			showRoomMode = 2;
		}

		wishGiftCardView1 = (WishGiftCardView) findViewById(R.id.wishGiftCardView1);
		wishGiftCardView2 = (WishGiftCardView) findViewById(R.id.wishGiftCardView2);
		wishGiftCardView3 = (WishGiftCardView) findViewById(R.id.wishGiftCardView3);

		// The three cards get the channel status before any binding happens.
		wishGiftCardView1.setChannel(chatChannelStatus);
		wishGiftCardView2.setChannel(chatChannelStatus);
		wishGiftCardView3.setChannel(chatChannelStatus);

		pushButton = (Button) findViewById(R.id.b_push);
		pushButton.setOnClickListener(this);

		topCardLayout = findViewById(R.id.ll_top_card);

		emptyTipView = findViewById(R.id.textView3);

		// Loading must come last, because it uses the arguments and every view found above.
		loadTodayWishGifts(); // 载入今日所选
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the push button triggers a submit. Other clicks go only to the superclass.
		if (v.getId() == R.id.b_push) {
			pushWishGifts();
		}
	}

	@Override
	public void netWorkRequest() {

	}
}
