// Stand-in for io.rong.imkit.widget.refresh.api.RefreshFooter (RongCloud IM kit, not served): the load-more footer.
package io.rong.imkit.widget.refresh.api;

public interface RefreshFooter extends RefreshComponent {
}
