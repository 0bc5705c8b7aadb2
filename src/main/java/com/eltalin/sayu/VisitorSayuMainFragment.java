/*
 * Shows a guest version of the list screen. The list is filled from a JSON file bundled in assets
 * rather than from the network. A tap on ll_1 or on any row only posts an event asking for login.
 */
package com.eltalin.sayu;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.sayu.MakeFriendEntity;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;

import java.util.List;

import util.AssetUtils;
import util.JsonUtils;

@Route(path = "/sayu/VisitorSayuMainFragment")
public class VisitorSayuMainFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_sayu_main;
    }

    @Override
    public void installViews() {
        RecyclerView rvContent = ((RecyclerView) findViewById(R.id.rv_content_list));
        // Passing false turns off latest-time mode, so the rows show the status-code text.
        SayuListAdapter sayuContentAdapter = new SayuListAdapter(false);
        rvContent.setAdapter(sayuContentAdapter);
        // 读取本地缓存数据
        String jsonData = AssetUtils.readAsset(getActivity(), "cachedata.json");
        List<MakeFriendEntity> makeFriendEntities = JsonUtils.parseList(jsonData, MakeFriendEntity.class);
        sayuContentAdapter.setList(makeFriendEntities);

        // Every interaction posts ShowLoginTipsDialogEvent on RxBus; the subscriber decides what
        // to show.
        findViewById(R.id.ll_1).setOnClickListener((view) -> {
            RxBus.getDefault().post(new ShowLoginTipsDialogEvent());
        });
        sayuContentAdapter.setOnItemClickListener((adapter, view, position) -> {
            RxBus.getDefault().post(new ShowLoginTipsDialogEvent());
        });
    }



    /**
     * Nothing is requested for visitors; the bundled data is all the screen shows.
     */
    @Override
    public void netWorkRequest() {

    }
}
