/*
 * The menu of a confession or a comment: one item, delete (its own) or report (another's), and cancel.
 * Argument "itemString" is the item's text. Tapping the item hands "DIALOG_RESULT_DELETE" to the callback, which
 * deletes or reports as the caller decided; both taps close the menu.
 */
package com.eltalin.find.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.sayu.R;

public class CommentDelDialog extends RxBaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_comment_del, container, false);
        TextView item = view.findViewById(R.id.tv_comment_del_item);
        item.setText(requireArguments().getString("itemString"));
        item.setOnClickListener(v -> {
            callback.onResult("DIALOG_RESULT_DELETE");
            dismiss();
        });
        view.findViewById(R.id.tv_comment_del_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
