/*
 * The publish screen's topic picker: the hot topics from the server in a list; a tap hands the
 * topic to the listener.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.moduledynamic.adapter.PublishDynamicHotTopicAdapter;

import java.util.List;

public class TopicPopupWindow extends PopupWindow {
    private final RecyclerView list;
    private final PublishDynamicHotTopicAdapter adapter = new PublishDynamicHotTopicAdapter();
    private TopicSelectListener listener;

    public interface TopicSelectListener {
        void onSelect(DynamicTopicEntity topic);
    }

    public TopicPopupWindow(Activity activity, int width, int height) {
        super(new RecyclerView(activity), width, height, true);
        list = (RecyclerView) getContentView();
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adapter.setOnItemClickListener((a, view, position) -> {
            if (listener != null) {
                listener.onSelect(adapter.getItem(position));
            }
        });
        BizLayer.getInstance().getDynamicModule().getDynamicTopicTypeChild(1, 100, 10, new AresSubscriber<List<DynamicTopicEntity>>() {
            @Override
            protected void onSuccess(List<DynamicTopicEntity> topics) {
                adapter.setList(topics);
            }
        });
    }

    public RecyclerView getPopupView() {
        return list;
    }

    public void setOnTopicSelectListener(TopicSelectListener listener) {
        this.listener = listener;
    }
}
