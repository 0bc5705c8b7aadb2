// Stand-in for io.rong.imkit.widget.refresh.api.RefreshHeader (RongCloud IM kit, not served): the pull-down header.
package io.rong.imkit.widget.refresh.api;

public interface RefreshHeader extends RefreshComponent {
}
