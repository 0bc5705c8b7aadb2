// Stand-in for the R8-renamed library members that PluginDelegate calls (no artifact has these
// names): RecyclerView's child helper (e), layout manager (l), recycler (b), state (n0), its
// added/changed flags (q0, r0) and holder lookup (I); view holder and layout param internals;
// Fragment.l (onActivityResult); Gson's b/n (fromJson/toJsonTree) and TreeTypeAdapter's gson (c).
// Each reaches the served library's own member.
package plugin.alive

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccess
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.internal.bind.TreeTypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader

class ChildList(private val rv: RecyclerView) {
    fun countChildren(): Int = RecyclerViewAccess.childCount(rv)

    fun childAt(i: Int): View = RecyclerViewAccess.childAt(rv, i)

    val hiddenViews: List<View> get() = RecyclerViewAccess.hiddenViews(rv)
}

class LayoutUpdates(private val rv: RecyclerView) {
    fun onItemsAdded(start: Int, count: Int) = RecyclerViewAccess.layoutItemsChanged(rv, 1, start, count)

    fun onItemsRemoved(start: Int, count: Int) = RecyclerViewAccess.layoutItemsChanged(rv, 2, start, count)

    fun onItemsUpdated(start: Int, count: Int) = RecyclerViewAccess.layoutItemsChanged(rv, 4, start, count)

    fun onItemsMoved(from: Int, to: Int) = RecyclerViewAccess.layoutItemsChanged(rv, 8, from, to)
}

class RecyclerCache(private val rv: RecyclerView) {
    val cachedViews: ArrayList<RecyclerView.ViewHolder> get() = RecyclerViewAccess.cachedViews(rv)

    fun recycleCachedAt(i: Int) = RecyclerViewAccess.recycleCachedAt(rv, i)
}

class LayoutState(private val rv: RecyclerView) {
    var structureChanged: Boolean
        get() = RecyclerViewAccess.structureChanged(rv)
        set(value) = RecyclerViewAccess.setStructureChanged(rv, value)
}

val RecyclerView.e: ChildList get() = ChildList(this)
val RecyclerView.l: LayoutUpdates get() = LayoutUpdates(this)
val RecyclerView.b: RecyclerCache get() = RecyclerCache(this)
val RecyclerView.n0: LayoutState get() = LayoutState(this)
var RecyclerView.q0: Boolean
    get() = RecyclerViewAccess.itemsAddedOrRemoved(this)
    set(value) = RecyclerViewAccess.setItemsAddedOrRemoved(this, value)
var RecyclerView.r0: Boolean
    get() = RecyclerViewAccess.itemsChanged(this)
    set(value) = RecyclerViewAccess.setItemsChanged(this, value)

fun RecyclerView.I(child: View): RecyclerView.ViewHolder? = RecyclerViewAccess.holderOf(child)

fun RecyclerView.ViewHolder.isRemoved(): Boolean = RecyclerViewAccess.isRemoved(this)
fun RecyclerView.ViewHolder.shouldIgnore(): Boolean = RecyclerViewAccess.shouldIgnore(this)
fun RecyclerView.ViewHolder.addFlags(flags: Int) = RecyclerViewAccess.addFlags(this, flags)
fun RecyclerView.ViewHolder.offsetPosition(offset: Int, applyToPreLayout: Boolean) =
    RecyclerViewAccess.offsetPosition(this, offset, applyToPreLayout)

val RecyclerView.LayoutParams.decorInsets: Rect get() = RecyclerViewAccess.decorInsets(this)
var RecyclerView.LayoutParams.insetsDirty: Boolean
    get() = RecyclerViewAccess.insetsDirty(this)
    set(value) = RecyclerViewAccess.setInsetsDirty(this, value)

@Suppress("DEPRECATION")
fun Fragment.l(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)

val TreeTypeAdapter<*>.c: Gson
    get() = TreeTypeAdapter::class.java.getDeclaredField("gson").apply { isAccessible = true }.get(this) as Gson

fun Gson.b(reader: JsonReader, typeToken: TypeToken<*>): Any? = fromJson<Any?>(reader, typeToken.type)
fun Gson.n(src: Any?): JsonElement = toJsonTree(src)
