/*
 * A bottom-sheet dialog that shares a mini game. On bind it reads the game details stashed in
 * CacheUtils and deletes them, so each stashed entry feeds one dialog, and the entry must be
 * present before the view is bound. It then builds a share link from a base URL on the api_domain
 * resource plus the game's fields and the current user id. It also fills a horizontal list with
 * share targets. Tapping a target closes the sheet, packs title, icon, content and link into a
 * ChatRoomShareOption, and routes by the item's tag.
 */
package com.eltalin.main.dialog

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltalin.base.R
import com.eltalin.base.UserSession
import com.eltalin.base.base.dialog.BottomBaseDialogFragment
import com.eltalin.base.network.entity.GameData
import com.eltalin.base.network.entity.chatroom.MoreData
import com.eltalin.base.network.entity.message.ChatRoomShareOption

import share.ShareManager
import util.CacheUtils
import core.AgoraConfig
import navigation.UserProfileNavigator

class GameSharedDialog : BottomBaseDialogFragment() {

    /**
     * Replaced in initShareView before any click can read it, so only the value built there
     * reaches a share call.
     */
    private var shareUrl: String =
        "http://mp.cdn." + this.context?.getString(R.string.api_domain) + "/action/activity/page/share#/game?"
    /**
     * Fixed body text, sent both as the chat custom content and as the description for external
     * share targets.
     */
    private final val shareContent = "快来和我一起玩吧"
    /**
     * Default title and icon; initShareView overwrites both with the cached game's name and icon.
     */
    private var shareTitle = "分享小游戏"
    private var shareIcon = "https://media.example/app/icon/20250306-160723.png"
    private val shareSubtitle = ""

    override fun getLayoutRes(): Int {
        return com.eltalin.main.R.layout.dialog_fragment_shared
    }

    override fun bindView(view: View) {
        initShareView()
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    private fun initShareView() {
        val gameData = CacheUtils.get("cache_game_details") as GameData
        // The entry is removed right after reading, so a second dialog needs a fresh cache entry.
        CacheUtils.remove("cache_game_details")
        shareIcon = gameData.getIcon()
        shareTitle = gameData.getName()
        // Base URL is built here, where the fragment is attached to a context
        shareUrl = "http://mp.cdn." + context?.getString(R.string.api_domain) + "/action/activity/page/share#/game?"
        // The parameters are appended in a fixed order. For example, param "gid=7", icon "a.png",
        // name "Go" and user 42 give base + "gid=7&icon=a.png&name=Go&uid=42".
        shareUrl = StringBuffer(shareUrl)
            .append(gameData.getParam())
            .append("&icon=")
            .append(Uri.encode(shareIcon))
            .append("&name=")
            .append(Uri.encode(shareTitle))
            .append("&uid=")
            .append(UserSession.getUserId())
            .toString()
        // Each MoreData carries a tag, a label string id and an icon id; the tag is what the click
        // handler switches on.
        val shareList: MutableList<MoreData> = ArrayList()
        shareList.add(
            MoreData(
                "goodFriend",
                com.eltalin.main.R.string.good_friend,
                com.eltalin.main.R.mipmap.icon_chat_room_qunzu
            )
        )
        val rvShare = findViewById<RecyclerView>(com.eltalin.main.R.id.rv_share)
        rvShare.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rvShare.setLayoutManager(layoutManager)
        val shareAdapter = ShareOptionAdapter()
        rvShare.setAdapter(shareAdapter)
        shareAdapter.addData(shareList)
        shareAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            run {
                // The sheet closes first; the share call that follows uses only the values already
                // held in fields.
                this.dismissAllowingStateLoss();
                val options = ChatRoomShareOption()
                options.setStrText("[小游戏分享]")
                options.setCustomImage(shareIcon)
                options.setTitle(shareTitle)
                options.setCustomContent(shareContent)
                // The in-app chat share carries the built link in the custom id slot.
                options.setCustomId(shareUrl)
                // The sender avatar comes from the logged-in user held by UserSession.
                options.setHeadUrl(UserSession.getInstance().getUserInfo().getAvatar());
                options.setMsgType("3");
                options.setShareType("3")
                // "goodFriend" hands the whole option object to the friend picker, while the other
                // tags pass the plain title, content, icon and link to ShareManager.
                when (shareAdapter.getItem(position).getTag()) {
                    "goodFriend" -> UserProfileNavigator.shareToFriend(0, options)
                    "wechatFriend" -> ShareManager.getInstance().shareToWeChat(
                        true,
                        this.activity,
                        4,
                        shareTitle,
                        shareContent,
                        shareIcon,
                        shareUrl
                    )

                    "wechatCircle" -> ShareManager.getInstance().shareToWeChat(
                        false,
                        this.activity,
                        4,
                        shareTitle,
                        shareContent,
                        shareIcon,
                        shareUrl
                    )

                    "sina" -> ShareManager.getInstance()
                        .shareToSina(this.activity, shareTitle, shareUrl, shareContent, shareIcon)

                    "qzone" -> ShareManager.getInstance().shareToQZone(
                        this.activity,
                        shareTitle,
                        shareUrl,
                        shareContent,
                        shareUrl,
                        shareContent,
                        shareIcon
                    )

                    "qqFriend" -> ShareManager.getInstance()
                        .shareToQQ(this.activity, shareTitle, shareUrl, shareContent, shareIcon)
                }
            }
        }
    }


    /**
     * Binds each MoreData to one share cell: its icon resource, and its label resolved through the
     * app-wide context rather than the dialog's.
     */
    private class ShareOptionAdapter() : BaseQuickAdapter<MoreData, BaseViewHolder>(
        com.eltalin.main.R.layout.item_more_or_share, null
    ) {
        override fun convert(holder: BaseViewHolder, item: MoreData) {
            holder.getView<ImageView>(com.eltalin.main.R.id.iv_photo).setImageResource(item.getmDrawableId())
            holder.getView<TextView>(com.eltalin.main.R.id.tv_content)
                .setText(AgoraConfig.appContext.getString(item.getmStringId()))
            // Registers ll_main as a child-click target each time a cell is bound.
            addChildClickViewIds(com.eltalin.main.R.id.ll_main)
        }

    }

}
