/*
 * A topic list page that shows topic strings as rows, marks keywords in colour and reports the
 * tapped topic to a listener, or shows an empty page with optional text and image when there are
 * no topics. newInstance puts the data in the arguments, onCreate reads it back, and onCreateView
 * builds the list through initViews. The adapter holds the same list object as the fragment, so
 * updateSubjects refills that list and then tells the adapter to redraw. TalkSubjectGroup carries
 * one tab's data, built from the server's topic banks, for the caller that creates one page per
 * group.
 */
package com.eltalin.base.talksubject;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.imageloader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题库话题列表
 */
public class TalkSubjectListFragment extends Fragment {
    /**
     * Set only by newInstance. The adapter reads it at bind time both to show the send icon and to
     * pass clicks on.
     */
    private OnSubjectClickListener listener;
    /**
     * After initViews this is never null, and it is the very list the adapter draws from.
     */
    private List<String> subjects;
    private RecyclerView recyclerView;
    private TalkSubjectListAdapter adapter;
    private View emptyView;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private String emptyImageUrl;
    private String emptyText;
    /**
     * May be null, in which case rows are shown without colouring.
     */
    private List<String> keywords;

    public interface OnSubjectClickListener {
        void onSubjectClick(String content);
    }

    /**
     * @param subjects 话题标题的集合
     * @param keywords 关键字 高亮使用
     * @param imageUrl 列表为空时显示的图片
     * @param listener 点击监听
     */
    public static TalkSubjectListFragment newInstance(List<String> subjects, List<String> keywords, String emptyText, String imageUrl, OnSubjectClickListener listener) {
        TalkSubjectListFragment fragment = new TalkSubjectListFragment();
        Bundle args = new Bundle();
        // A null topic list is stored as an empty list, so the page opens on its empty view rather
        // than failing.
        args.putSerializable("subjects", (Serializable) (subjects != null ? subjects : new ArrayList<String>()));
        fragment.listener = listener;
        args.putSerializable("keywords", (Serializable) keywords);
        args.putString("emptyText", emptyText);
        args.putString("imageUrl", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The topics, keywords and empty page come from the arguments, so a page that Android rebuilds
     * through the empty constructor keeps them; the listener is not kept.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjects = (List<String>) getArguments().getSerializable("subjects");
        keywords = (List<String>) getArguments().getSerializable("keywords");
        emptyText = getArguments().getString("emptyText");
        emptyImageUrl = getArguments().getString("imageUrl");
    }

    /**
     * Called from onCreateView, so it runs after onCreate has read the arguments.
     */
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.list_rv);
        emptyView = rootView.findViewById(R.id.talkSubjectEmptyView);
        if (subjects == null) {
            subjects = new ArrayList<>();
        }

        // The empty view starts hidden and is shown, with the list hidden, only when there are no
        // topics. For example, an empty list hides the list and shows the empty view.
        emptyView.setVisibility(View.GONE);
        if (subjects.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        emptyTextView = (TextView) rootView.findViewById(R.id.tvEmpty);
        emptyImageView = (ImageView) rootView.findViewById(R.id.ivEmpty);
        // When the image URL or text is empty, the layout's own image or text stays as it is.
        if (!TextUtils.isEmpty(emptyImageUrl)) {
            ImageLoader.load(getContext(), emptyImageUrl, emptyImageView);
        }
        if (!TextUtils.isEmpty(emptyText)) {
            emptyTextView.setText(emptyText);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps a reference to this fragment's subjects list rather than a copy, which
        // is what lets updateSubjects refresh it in place.
        adapter = new TalkSubjectListAdapter(getContext(), subjects, keywords);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the given topics into the shared list and switches between the list and the empty
     * view by the new size. Any exception is caught and dropped, so on failure the page simply
     * stays as it was.
     */
    public void updateSubjects(List<String> subjects) {
        try {
            // The given list is copied into the existing list instead of replacing it, because the
            // adapter still points at the old list object.
            this.subjects.clear();
            this.subjects.addAll(subjects);
            emptyView.setVisibility(this.subjects.size() <= 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(this.subjects.size() <= 0 ? View.GONE : View.VISIBLE);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_talk_subject_list, null);
        initViews(rootView);
        return rootView;
    }

    public class TalkSubjectListAdapter extends RecyclerView.Adapter<TalkSubjectListAdapter.ViewHolder> {
        private Context context;
        private List<String> subjects, keywords;

        public TalkSubjectListAdapter(Context context, List<String> subjects, List<String> keywords) {
            this.context = context;
            this.subjects = subjects;
            this.keywords = keywords;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                // Each keyword, in list order, has every occurrence wrapped in a coloured span
                // before the text is parsed as HTML. For example, "今天天气" with keyword "天气" becomes
                // "今天<span style='color:#1FCFC7'>天气</span>".
                String content = subjects.get(position);
                if (keywords != null) {
                    for (String keyword : keywords) {
                        content = content.replace(keyword, "<span style='color:#1FCFC7'>" + keyword + "</span>");
                    }
                }
                holder.textView.setText(Html.fromHtml(content));
                // The send icon is shown only when the fragment has a click listener.
                holder.sendView.setVisibility(listener != null ? View.VISIBLE : View.GONE);

                // The click passes the stored topic string without the highlight markup.
                final String c = subjects.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSubjectClick(c);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated into the parent with attachToRoot false, because the RecyclerView
            // adds them itself.
            View item = LayoutInflater.from(context).inflate(R.layout.item_talk_subject, parent, false);
            return new ViewHolder(item);
        }

        @Override
        public int getItemCount() {
            return subjects.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private View sendView;

            public ViewHolder(View item) {
                super(item);
                textView = item.findViewById(R.id.tv_content);
                sendView = item.findViewById(R.id.ivSend);
            }
        }
    }

    /**
     * 分组
     */
    public static class TalkSubjectGroup {
        /**
         * The group's title. A caller uses it as the tab label.
         */
        private String name;
        private List<String> subjects;
        private List<String> keywords;// 关键字，高亮显示
        private String imageUrl;
        private String emptyText;
        /**
         * Copied from the bank by of(), though the shown code never reads it back.
         */
        private int sort;

        /** The server's topic banks as the topic panel's groups, field by field, in the server's order. */
        public static List<TalkSubjectGroup> of(List<com.eltalin.base.network.entity.message.SubjectBankBean> subjectBankBeans) {
            List<TalkSubjectGroup> subjectGroups = new ArrayList<>();
            for (com.eltalin.base.network.entity.message.SubjectBankBean bankBean : subjectBankBeans) {
                TalkSubjectGroup group = new TalkSubjectGroup();
                group.setImageUrl(bankBean.getEmptyImg());
                group.setEmptyText(bankBean.getEmptyMsg());
                group.setSubjects(bankBean.getInfo());
                group.setName(bankBean.getName());
                group.setSort(bankBean.getSort());
                group.setKeywords(bankBean.getHighlight());
                subjectGroups.add(group);
            }
            return subjectGroups;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getEmptyText() {
            return emptyText;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public List<String> getSubjects() {
            return subjects;
        }

        public String getName() {
            return name;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setEmptyText(String emptyText) {
            this.emptyText = emptyText;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public void setSubjects(List<String> subjects) {
            this.subjects = subjects;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
