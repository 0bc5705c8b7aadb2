/*
 * Base of the bottom action sheets (the message list's, the family list's, the room master's): a
 * dialog fragment shown through RxBaseDialogFragment.showDialog; each sheet inflates its layout and
 * places its window at the bottom itself.
 */
package com.eltalin.base.base.dialog;

public abstract class BaseBottomDialogFragment extends RxBaseDialogFragment {
}
