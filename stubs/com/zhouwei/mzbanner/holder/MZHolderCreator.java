// Stand-in for com.zhouwei.mzbanner.holder.MZHolderCreator (MZBanner library, not served): makes the holder
// that builds and binds one banner page; the callers pass it as a lambda or constructor reference.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
