/*
 * Bottom-sheet filter picker that shows groups of filter items in a RecyclerView, with at most one
 * item selected per group. The "intent_type" argument picks a source. Types 0, 1, 2 and 3 read a
 * list cached in AppConfigManager and fetch from the server only when that list is empty or
 * missing. Type 4 builds a fixed gender list locally. The entities field holds the same list
 * object as the cache, so selections made here persist in the cache for later openings of the
 * dialog. The submit button only dismisses.
 */
package com.eltalin.base.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.adapter.ScreenDialogAdapter;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.ScreenEntity;
import com.eltalin.base.network.entity.sayu.ScreenItemEntity;
import com.eltalin.base.network.entity.sayu.ScreenObjectEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import core.AppConfigManager;

/**
 * 刷选
 */

public class ScreenDialogFragment extends BottomBaseDialogFragment {
    private int type;
    private RecyclerView recyclerView;

    private String filterType;

    /**
     * Initially empty. It is replaced by the cached or fetched list in initData, and until a
     * request returns it still refers to whatever list the cache held.
     */
    private List<ScreenEntity> entities = new ArrayList<>();

    private ScreenDialogAdapter adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_screen;
    }

    @Override
    public void bindView(View view) {
        // A missing "intent_type" key yields 0, which selects the nearby source.
        type = getArguments().getInt("intent_type");
        filterType = getArguments().getString("intent_filter_type");
        recyclerView = (RecyclerView) view.findViewById(R.id.list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ScreenDialogAdapter();
        recyclerView.setAdapter(adapter);
        // Enforces single selection within a group. Every item in the clicked group is cleared,
        // then only the clicked position is marked, and the whole list is pushed back to the
        // adapter to redraw.
        adapter.setItemClickListener(new ScreenDialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int itemPosition, ScreenItemEntity item) {
                // This list belongs to the cached object, so the new selection also changes what
                // AppConfigManager holds.
                List<ScreenItemEntity> list = entities.get(groupPosition).getItemList();
                for (ScreenItemEntity entity : list) {
                    entity.setSelect(false);

                }
                list.get(itemPosition).setSelect(true);
                adapter.setList(entities);
            }
        });
        view.findViewById(R.id.submit_tv).setOnClickListener(this);

        // Runs after the adapter is attached, so either the synchronous cache path or the later
        // network callback can fill it.
        initData();
    }

    public void initData() {
        switch (type) {
            case 0:
                // The assignment and the emptiness test happen together. On a cache hit, entities
                // becomes the cached list itself and is shown without a request.
                if ((entities = AppConfigManager.getInstance().nearbyFilterList).size() == 0) {
                    BizLayer.getInstance().getSayuModule().getNearbyFilterArg(new AresSubscriber<ScreenObjectEntity>() {
                        @Override
                        protected void onSuccess(ScreenObjectEntity entity) {
                            entities = entity.getFilterTypes();
                            // After a fetch, the first item of every non-empty group is
                            // preselected. Empty groups are skipped so get(0) cannot go out of
                            // range.
                            for (ScreenEntity group : entities) {
                                if (group.getItemList().size() > 0) {
                                    group.getItemList().get(0).setSelect(true);

                                }
                            }
                            adapter.setList(entities);
                            // Caching this reference makes later dialogs of type 0 reuse both the
                            // data and any selections made here.
                            AppConfigManager.getInstance().nearbyFilterList = entities;
                        }
                    });
                } else {
                    adapter.setList(entities);
                }
                break;
            case 1:
                // Type 1 and type 3 call the same getSayuListFilterArg request with filterType.
                // They differ only in which AppConfigManager field serves as their cache.
                if ((entities = AppConfigManager.getInstance().sayuFilterList).size() == 0) {
                    BizLayer.getInstance().getSayuModule().getSayuListFilterArg(filterType, new AresSubscriber<ScreenObjectEntity>() {
                        @Override
                        protected void onSuccess(ScreenObjectEntity entity) {
                            entities = entity.getFilterTypes();
                            for (ScreenEntity group : entities) {
                                if (group.getItemList().size() > 0) {
                                    if (group.getType() == 2) {
                                        // Preselect the first item that differs from the user's own gender
                                        for (ScreenItemEntity item : group.getItemList()) {
                                            // The user's int gender is turned into its decimal
                                            // string so it can be compared with getExpress.
                                            // Objects.equals treats a null express as not equal,
                                            // so such an item can be the one selected. For
                                            // example, with gender 1 and items whose express
                                            // values are "1" then "2", the "2" item is selected.
                                            if (!Objects.equals(UserSession.getInstance().getUserInfo().getGender() + "", item.getExpress())) {
                                                item.setSelect(true);
                                                break;
                                            }
                                        }

                                    } else {
                                        // Groups of any other type fall back to selecting their
                                        // first item.
                                        group.getItemList().get(0).setSelect(true);
                                    }

                                }
                            }
                            adapter.setList(entities);
                            AppConfigManager.getInstance().sayuFilterList = entities;
                        }
                    });
                } else {
                    adapter.setList(entities);
                }

                break;
            case 3:
                // A separate cache field keeps type 3 selections independent of type 1, even
                // though both fetch the same request.
                List<ScreenEntity> list = AppConfigManager.getInstance().findFilterList;
                if ((entities = list).size() == 0) {
                    BizLayer.getInstance().getSayuModule().getSayuListFilterArg(filterType, new AresSubscriber<ScreenObjectEntity>() {
                        @Override
                        protected void onSuccess(ScreenObjectEntity entity) {
                            entities = entity.getFilterTypes();
                            for (ScreenEntity group : entities) {
                                if (group.getItemList().size() > 0) {
                                    if (group.getType() == 2) {
                                        for (ScreenItemEntity item : group.getItemList()) {
                                            if (!Objects.equals(UserSession.getInstance().getUserInfo().getGender() + "", item.getExpress())) {
                                                item.setSelect(true);
                                                break;
                                            }
                                        }

                                    } else {
                                        group.getItemList().get(0).setSelect(true);
                                    }

                                }
                            }
                            adapter.setList(entities);
                            AppConfigManager.getInstance().findFilterList = entities;
                        }
                    });
                } else {
                    // At this point list and entities are the same object, so this matches the
                    // other cache-hit branches.
                    adapter.setList(list);
                }

                break;
            case 2:
                // The label id keys the per-label cache. A missing key reads as 0.
                int labelId = getArguments().getInt("intent_labelId");
                List<ScreenEntity> labelList = AppConfigManager.getInstance().labelFilterMap.get(labelId);
                // Unlike the other cached types, the map can have no entry for this label, so a
                // null check comes before the size check.
                if ((entities = labelList) == null || labelList.size() == 0) {
                    BizLayer.getInstance().getSayuModule().getFilterParam(labelId, new AresSubscriber<ScreenObjectEntity>() {
                        @Override
                        protected void onSuccess(ScreenObjectEntity entity) {
                            entities = entity.getFilterTypes();
                            for (ScreenEntity group : entities) {
                                if (group.getItemList().size() > 0) {
                                    group.getItemList().get(0).setSelect(true);
                                }
                            }
                            adapter.setList(entities);
                            // Stores the result under this label only. Other labels still fetch on
                            // their first use.
                            AppConfigManager.getInstance().labelFilterMap.put(labelId, entities);
                        }
                    });
                } else {
                    adapter.setList(entities);
                }

                break;
            case 4:
                List<ScreenEntity> defaultList = AppConfigManager.getInstance().defaultFilterList;
                // Built once and then reused from defaultFilterList. A later change of the user's
                // gender does not rebuild the preselection.
                if ((entities = defaultList) == null || defaultList.size() == 0) {
                    entities = new ArrayList<>();
                    ScreenEntity mainEntity = new ScreenEntity();
                    List<ScreenItemEntity> genderItems = new ArrayList<>();
                    genderItems.add(new ScreenItemEntity(0, "全部", false, null));
                    genderItems.add(new ScreenItemEntity(1, "男", false, null));
                    genderItems.add(new ScreenItemEntity(2, "女", false, null));
                    int gender = UserSession.getInstance().getUserInfo().getGender();
                    // The preselected item is the opposite of the user's gender: 1 selects the "女"
                    // item (id 2) and 2 selects the "男" item (id 1). Gender 0 selects "全部" (id 0),
                    // and any other value leaves nothing selected.
                    if (gender == 0) {
                        genderItems.get(0).setSelect(true);
                    } else if (gender == 1) {
                        genderItems.get(2).setSelect(true);
                    } else if (gender == 2) {
                        genderItems.get(1).setSelect(true);
                    }
                    mainEntity.setItemList(genderItems);
                    mainEntity.setType(2);
                    mainEntity.setName("性别");
                    entities.add(mainEntity);
                    AppConfigManager.getInstance().defaultFilterList = entities;
                }
                // Type 4 needs no request, so the adapter is filled synchronously on both the
                // built and the cached path.
                adapter.setList(entities);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first for every clicked view. The id check then limits the
        // following logic to the submit button.
        super.onClick(v);
        if (v.getId() == R.id.submit_tv) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; entities != null && i < entities.size(); i++) {
                for (ScreenItemEntity entity : entities.get(i).getItemList()) {
                    if (entity.isSelect()) {
                        sb.append(entity.getId()).append(",");
                    }
                }
            }
            String str = sb.toString();
            if (!TextUtils.isEmpty(sb.toString())) {
                str = sb.toString().substring(0, str.length() - 1);
            }

            dismiss();
        }
    }


}
