// Access to RecyclerView's package-private internals (recyclerview 1.2.1: child helper, layout,
// recycler cache, state flags, view holders, layout params) for the decompiled code that calls
// them under R8-renamed names (see stubs/plugin/alive/RecyclerViewInternals.kt).
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public final class RecyclerViewAccess {
    private RecyclerViewAccess() {
    }

    public static int childCount(RecyclerView rv) { return rv.mChildHelper.getChildCount(); }

    public static View childAt(RecyclerView rv, int i) { return rv.mChildHelper.getChildAt(i); }

    public static List<View> hiddenViews(RecyclerView rv) { return rv.mChildHelper.mHiddenViews; }

    public static void layoutItemsChanged(RecyclerView rv, int command, int start, int count) {
        RecyclerView.LayoutManager layout = rv.mLayout;
        if (command == 1) layout.onItemsAdded(rv, start, count);
        else if (command == 2) layout.onItemsRemoved(rv, start, count);
        else if (command == 4) layout.onItemsUpdated(rv, start, count);
        else if (command == 8) layout.onItemsMoved(rv, start, count, 1);
    }

    public static RecyclerView.ViewHolder holderOf(View child) { return RecyclerView.getChildViewHolderInt(child); }

    public static ArrayList<RecyclerView.ViewHolder> cachedViews(RecyclerView rv) { return rv.mRecycler.mCachedViews; }

    public static void recycleCachedAt(RecyclerView rv, int i) { rv.mRecycler.recycleCachedViewAt(i); }

    public static void setStructureChanged(RecyclerView rv, boolean v) { rv.mState.mStructureChanged = v; }

    public static boolean structureChanged(RecyclerView rv) { return rv.mState.mStructureChanged; }

    public static void setItemsAddedOrRemoved(RecyclerView rv, boolean v) { rv.mItemsAddedOrRemoved = v; }

    public static boolean itemsAddedOrRemoved(RecyclerView rv) { return rv.mItemsAddedOrRemoved; }

    public static void setItemsChanged(RecyclerView rv, boolean v) { rv.mItemsChanged = v; }

    public static boolean itemsChanged(RecyclerView rv) { return rv.mItemsChanged; }

    public static boolean isRemoved(RecyclerView.ViewHolder h) { return h.isRemoved(); }

    public static boolean shouldIgnore(RecyclerView.ViewHolder h) { return h.shouldIgnore(); }

    public static void addFlags(RecyclerView.ViewHolder h, int flags) { h.addFlags(flags); }

    public static void offsetPosition(RecyclerView.ViewHolder h, int offset, boolean applyToPreLayout) {
        h.offsetPosition(offset, applyToPreLayout);
    }

    public static Rect decorInsets(RecyclerView.LayoutParams p) { return p.mDecorInsets; }

    public static void setInsetsDirty(RecyclerView.LayoutParams p, boolean v) { p.mInsetsDirty = v; }

    public static boolean insetsDirty(RecyclerView.LayoutParams p) { return p.mInsetsDirty; }

    public static void dispatchChildDetached(RecyclerView rv, View child) { rv.dispatchChildDetached(child); }
}
