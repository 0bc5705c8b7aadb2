/*
 * Hosts one page of an emoji panel: a grid RecyclerView filled with a given emoji list and wired
 * to an EmojiPanel.EmojiSelectListener. newInstance keeps the list, column count and type in the
 * arguments, which a fragment rebuilt through its empty constructor gets back, and the listener in
 * a field; onCreateView builds the grid from them. The type value decides how a tapped EmojiData
 * becomes the content and name handed to the listener.
 */
package com.eltalin.base.richtext.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.richtext.entity.EmojiData;

import java.io.Serializable;
import java.util.List;

import emojicore.EmojiResolver;

public class EmojiItemFragment extends Fragment {

    private RecyclerView recyclerView;
    private EmojiItemAdapter adapter;
    private int spanCount;
    private EmojiPanel.EmojiSelectListener listener;
    private List<EmojiData> emojiList;
    private int type;

    public EmojiItemFragment() {
    }

    /**
     * The list, column count and type go into the arguments and are read back in onCreateView, when
     * the view is created; the listener set here is read in setupRecyclerView.
     */
    public static EmojiItemFragment newInstance(List<EmojiData> list, int columns, int type, EmojiPanel.EmojiSelectListener listener) {
        EmojiItemFragment fragment = new EmojiItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) list);
        args.putInt("columns", columns);
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_emojii_item, null);
        emojiList = (List<EmojiData>) getArguments().getSerializable("list");
        spanCount = getArguments().getInt("columns");
        type = getArguments().getInt("type");
        setupRecyclerView(root);
        return root;
    }

    /**
     * init RecyclerView
     *
     * @param root view
     */
    public void setupRecyclerView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.emoji_rv);
        // Seven columns is the default when spanCount is zero or negative. The same count goes to
        // both the grid manager and the adapter, so cell widths match the grid.
        int columns = 7;
        if (spanCount > 0) {
            columns = spanCount;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        // With a null list no adapter is attached and the grid stays empty.
        if (emojiList != null) {
            adapter = new EmojiItemAdapter(getActivity(), columns);
            recyclerView.setAdapter(adapter);
            adapter.initData(emojiList);
            adapter.setListener(new EmojiItemAdapter.ItemSelectListener() {
                @Override
                public void onItemSelected(EmojiData emojiData) {
                    // Type 2 sends the file name as both content and name. Type 3 hands the whole
                    // EmojiData to selectBigEmoji. Every other type sends the emoji name as
                    // content and the icon as name. In both text cases the content is also parsed
                    // by EmojiResolver before delivery.
                    if (type == 2) {
                        String content = emojiData.getFileName();
                        String name = emojiData.getFileName();
                        if (listener != null)
                            listener.selectEmoji(content, name, EmojiResolver.parse(content), type);
                    } else if (type == 3) {
                        if (listener != null)
                            listener.selectBigEmoji(emojiData);
                    } else {
                        String content = emojiData.getName();
                        String name = emojiData.getIcon();
                        if (listener != null)
                            listener.selectEmoji(content, name, EmojiResolver.parse(content), type);
                    }
                }
            });

        }

    }

}
