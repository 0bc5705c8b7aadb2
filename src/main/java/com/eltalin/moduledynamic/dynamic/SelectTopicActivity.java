/*
 * Lets the user search topics and either pick one or open it, depending on pageFrom. With the
 * search box empty, it shows tabs of topic types, each backed by a TopicTabFragment. Typing hides
 * the tabs and asks the server for topics that match the text. When pageFrom is 1, picking a
 * guessed topic, or tapping the typed text to use it as a new topic, posts a TopicSelectedEvent on
 * RxBus and closes with a slide-down animation. Otherwise a guessed topic opens its detail page.
 */
package com.eltalin.moduledynamic.dynamic;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.base.network.entity.dynamic.DynamicTopicTypeBean;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicTopicAdapter;
import com.eltalin.moduledynamic.fragment.TopicTabFragment;

import java.util.ArrayList;
import java.util.List;

import event.TopicSelectedEvent;
import navigation.DynamicNavigator;

@Route(path = "/dinamic/SelectTopicActivity")
public class SelectTopicActivity extends BaseActivity implements TextWatcher {

    /**
     * installViews overwrites this from the intent extra "pageFrom", defaulting to 0, so
     * that extra decides the mode.
     */
    @Autowired
    int pageFrom;

    private EditText searchInput;
    private ImageView clearButton;

    /**
     * The tab area, the create row and the guess list are shown or hidden against each other by
     * afterTextChanged.
     */
    private LinearLayout viewPagerContainer;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private LinearLayout createContainer;
    private TextView topicTextView;

    private LinearLayout guessContainer;
    private TextView guessTextView;
    private RecyclerView guessList;
    private DynamicTopicAdapter topicAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_topic;
    }

    @Override
    public void installViews() {
        pageFrom = getIntent().getIntExtra("pageFrom", 0);

        mTitleBar.setTitle(pageFrom == 1 ? "选择话题" : "话题广场");
        mTitleBar.setLeftBtnListener(v -> onBackClick(v));

        searchInput = findViewById(R.id.et_content);
        searchInput.setHint(pageFrom == 1 ? "搜索或创建新话题" : "搜索感兴趣的话题");
        clearButton = findViewById(R.id.img_clear_text);
        searchInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);

        viewPagerContainer = findViewById(R.id.ll_viewpager_container);
        tabLayout = findViewById(R.id.tab_container);
        viewPager = findViewById(R.id.viewpager);

        createContainer = findViewById(R.id.ll_create_container);
        topicTextView = findViewById(R.id.tv_topic);
        // topicTextView mirrors the typed text, and tapping it posts that text as the topic.
        topicTextView.setOnClickListener(this);

        guessContainer = findViewById(R.id.ll_search_guess_container);
        guessTextView = findViewById(R.id.tv_guess);
        guessList = findViewById(R.id.rv_guess);
        initGuessList();

        loadTopicTypes();
    }

    /**
     * Shared click handler for the clear button and the create row; the base class handling runs
     * first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_clear_text) {
            // Clearing the text triggers afterTextChanged, which brings the tabs back.
            searchInput.setText("");
        }
        if (v.getId() == R.id.tv_topic) {
            String topicName = topicTextView.getText().toString().trim();
            // Posts the typed name with the id "-1", while a topic picked from the server list
            // carries its own id.
            postTopicSelected("-1", topicName);
        }
    }

    private void finishWithAnimation() {
        finish();
        // Called right after finish so that the closing transition uses these animations.
        overridePendingTransition(R.anim.keep_activity, R.anim.out_to_bottom);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the trimmed text from the field rather than from s, so text of spaces alone counts
        // as empty.
        String text = searchInput.getText().toString().trim();
        topicTextView.setText(text);
        // Empty text returns to the tabs. Non-empty text shows the guess list and, only when
        // pageFrom is 1, the create row.
        if ("".equals(text)) {
            clearButton.setVisibility(View.GONE);
            viewPagerContainer.setVisibility(View.VISIBLE);
            createContainer.setVisibility(View.GONE);
            guessContainer.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            viewPagerContainer.setVisibility(View.GONE);
            guessContainer.setVisibility(View.VISIBLE);
            createContainer.setVisibility(pageFrom == 1 ? View.VISIBLE : View.GONE);
            // Sends one request per edit; a callback whose text no longer matches the field's
            // text is dropped.
            fetchGuessTopics(text);
        }
    }

    private void fetchGuessTopics(String text) {
        BizLayer.getInstance().getDynamicModule().getGuessTopic(text, new AresSubscriber<List<DynamicTopicEntity>>() {
            @Override
            protected void onSuccess(List<DynamicTopicEntity> list) {
                // A response for text that is no longer in the field is dropped.
                if (!text.equals(searchInput.getText().toString().trim())) {
                    return;
                }
                // Shows the create row again, since an earlier response with an exact match may
                // have hidden it.
                createContainer.setVisibility(pageFrom == 1 ? View.VISIBLE : View.GONE);
                guessTextView.setVisibility(View.VISIBLE);

                List<DynamicTopicEntity> exactList = new ArrayList<>();
                // Matches against the text typed now, not the text the request was sent with, so a
                // late response is compared with the current input.
                String searchText = searchInput.getText().toString().trim();
                // Stops at the first topic whose name equals the text exactly.
                for (DynamicTopicEntity topicEntity : list) {
                    if (topicEntity.getTopicName().equals(searchText)) {
                        exactList.add(topicEntity);
                        break;
                    }
                }

                // An exact match is shown alone and the create row is hidden, so the typed name is
                // offered only as the existing topic.
                if (!exactList.isEmpty()) {
                    topicAdapter.setList(exactList);
                    createContainer.setVisibility(View.GONE);
                    guessTextView.setVisibility(View.VISIBLE);
                    return;
                }

                // With no exact match, the whole guess list is shown, and its header is hidden
                // when that list is empty.
                guessTextView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                topicAdapter.setList(list);
            }
        });
    }

    private void loadTopicTypes() {
        BizLayer.getInstance().getDynamicModule().getTopicType(new AresSubscriber<List<DynamicTopicTypeBean>>() {
            @Override
            protected void onSuccess(List<DynamicTopicTypeBean> list) {

                List<String> titles = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                for (DynamicTopicTypeBean topicTypeBean : list) {
                    titles.add(topicTypeBean.getTypeName());
                    // Each title and its fragment are added in the same loop, so tab order follows
                    // the server's list.
                    fragments.add(TopicTabFragment.newInstance(topicTypeBean.getTypeId(), pageFrom));
                }
                viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
                // Keeps every tab page alive, so switching tabs never rebuilds a TopicTabFragment.
                viewPager.setOffscreenPageLimit(titles.size());
                tabLayout.setViewPager(viewPager);
            }
        });
    }

    private void initGuessList() {
        topicAdapter = new DynamicTopicAdapter();
        guessList.setLayoutManager(new LinearLayoutManager(this));
        // This view is shown whenever the guess list is empty.
        topicAdapter.setEmptyView(getEmptyView(com.eltalin.base.R.mipmap.icon_empty_data, "什么都没有哦"));
        guessList.setAdapter(topicAdapter);

        topicAdapter.setOnItemClickListener((adapter, view, position) -> onGuessItemClick(adapter, view, position));
    }

    private void onGuessItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicTopicEntity topicEntity = topicAdapter.getItem(position);
        // Items with no topic id are ignored.
        if (topicEntity.getTopicId() == null) {
            return;
        }
        if (pageFrom == 1) {
            postTopicSelected(topicEntity.getTopicId(), topicEntity.getTopicName());
        } else {
            DynamicNavigator.openTopicDetail(topicEntity.getTopicId());
        }
    }

    private void onBackClick(View view) {
        finishWithAnimation();
    }

    private void postTopicSelected(String topicId, String topicName) {
        TopicSelectedEvent topicSelectedEvent = new TopicSelectedEvent(topicId, topicName);
        RxBus.getDefault().post(topicSelectedEvent);
        // Closes right after posting the event.
        finishWithAnimation();
    }
}
