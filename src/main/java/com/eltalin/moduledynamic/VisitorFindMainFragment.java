/*
 * Shows a read-only feed to visitors who are not logged in. installViews fills a RecyclerView from
 * a JSON list bundled in the app's assets, parsed into DynamicListEntity items. Any tap on a row
 * posts a ShowLoginTipsDialogEvent on the RxBus instead of opening the item.
 */
package com.eltalin.moduledynamic;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.moduledynamic.adapter.DynamicMainAdapter;

import util.AssetUtils;
import util.JsonUtils;

@Route(path = "/dinamic/VisitorFindMainFragment")
public class VisitorFindMainFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_find_main;
    }

    @Override
    public void installViews() {
        RecyclerView rvContentList = findViewById(R.id.rv_content_list);
        DynamicMainAdapter mainAdapter = new DynamicMainAdapter(getActivity());
        rvContentList.setAdapter(mainAdapter);
        mainAdapter.setList(JsonUtils.parseList(AssetUtils.readAsset(getActivity(),
                "dynamiclist.json"), DynamicListEntity.class));

        // Visitors are asked to log in when they tap an item
        mainAdapter.setOnItemClickListener((adapter, view, position) ->
                RxBus.getDefault().post(new ShowLoginTipsDialogEvent()));
    }

    /**
     * Nothing is requested here, because the whole feed comes from the asset file read in
     * installViews.
     */
    @Override
    public void netWorkRequest() {

    }
}
