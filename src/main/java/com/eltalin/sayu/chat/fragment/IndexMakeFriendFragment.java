/*
 * Shows one page of up to five make-friend menu icons on the home screen. The entries come from a
 * JSON menu list cached in preferences, sliced by the page index passed through newInstance's
 * arguments. installViews reads that index, makes this fragment the click handler for all five
 * image views, then fills them, and each filled view keeps its menu entry as its tag. A click
 * reads the tag and either follows the entry's route or sets the chat room mode from its game
 * type.
 */
package com.eltalin.sayu.chat.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.entity.sayu.IndexMakeFriendBaseBean;
import com.eltalin.base.network.entity.sayu.IndexMakeFriendBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import common.JumpHelper;

import java.util.List;

import util.JsonUtils;
import util.PreferenceStore;

/**
 * 首页交友菜单分页Fragment，每页最多展示5个入口
 */

public class IndexMakeFriendFragment extends BaseFragment{

    private int pageIndex;
    /**
     * Slot i shows menu list position pageIndex*5+i; the slots are null until installViews looks
     * them up.
     */
    public ImageView[] imageViews = new ImageView[5];


    public static IndexMakeFriendFragment newInstance(int pageIndex) {

        Bundle args = new Bundle();
        // installViews reads this same key, and falls back to page 0 if the arguments are missing.
        args.putInt("extra_index_position", pageIndex);
        IndexMakeFriendFragment fragment = new IndexMakeFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageBgColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_index_header_friend;
    }

    @Override
    public void installViews() {
        if(getArguments()!=null){
            pageIndex = getArguments().getInt("extra_index_position",0);
        }
        imageViews[0] = (ImageView)findViewById(R.id.img_1);
        imageViews[1] = (ImageView)findViewById(R.id.img_2);
        imageViews[2] = (ImageView)findViewById(R.id.img_3);
        imageViews[3] = (ImageView)findViewById(R.id.img_4);
        imageViews[4] = (ImageView)findViewById(R.id.img_5);

        for (ImageView imageView : imageViews) {
            // Listeners are attached before binding, so slots left without an entry keep a null
            // tag, which onClick ignores.
            imageView.setOnClickListener(this);
        }
        bindMenuItems();
    }

    @Override
    public void netWorkRequest() {

    }

    /**
     * 绑定当前页的菜单数据
     */
    private void bindMenuItems() {
        String topMenuEntityStr = PreferenceStore.getInstance().getString("top_menu_entity_new", "");
        IndexMakeFriendBaseBean menuEntityList = JsonUtils.fromJson(topMenuEntityStr, IndexMakeFriendBaseBean.class);
        // If the cached string is empty, fails to parse, or has no entries, no slot is tagged or
        // hidden.
        if (menuEntityList != null && menuEntityList.getList() != null && !menuEntityList.getList().isEmpty()) {
            List<IndexMakeFriendBean> menus = menuEntityList.getList();
            for (int i = 0; i < imageViews.length; i++) {
                // For example, with 7 menus on page 1, slots 0 and 1 show entries 5 and 6, while
                // slots 2 to 4 need at least 8 entries and are hidden.
                if(menus.size()>=pageIndex*5+(i+1)){
                    IndexMakeFriendBean menuEntity = menus.get(pageIndex*5+i);
                    ImageLoader.loadImage(getActivity(),menuEntity.getImg(),imageViews[i]);
                    imageViews[i].setTag(menuEntity);
                }else{
                    imageViews[i].setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        IndexMakeFriendBean indexRecommend = (IndexMakeFriendBean) v.getTag();
        if (indexRecommend == null) return;
        // Entry types other than 1 and 2 are ignored.
        if (indexRecommend.getType() == 1) {
            //跳转单个链接
            JumpHelper.navigate(indexRecommend.getRouterName());
        } else if (indexRecommend.getType() == 2) {
            //跳转游戏
            ARouter.getInstance().navigation(IChatRoomService.class).setRoomMode(indexRecommend.getGameType());
        }

    }
}
