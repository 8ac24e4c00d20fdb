/*
 * Returns the empty-orders comment area to its preview state whenever the soft keyboard hides,
 * undoing what CommentEditClickListener showed. The preview mirrors the typed comment, capped at
 * two lines with a trailing ellipsis. It falls back to a prompt when nothing was typed. Nothing
 * happens when the keyboard appears.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityListener;

class KeyboardCloseListener implements KeyboardVisibilityListener {
    final EmptyOrdersFragment fragment;
    final TextView inputBorder;
    final TextView previewBorder;
    final TextView commentPreview;
    final EditText commentInput;

    KeyboardCloseListener(EmptyOrdersFragment fragment, TextView inputBorder, TextView previewBorder, TextView commentPreview, EditText commentInput) {
        this.fragment = fragment;
        this.inputBorder = inputBorder;
        this.previewBorder = previewBorder;
        this.commentPreview = commentPreview;
        this.commentInput = commentInput;
    }

    @Override
    public void onKeyboardShown(int keyBoardHeight) {
    }

    @Override
    public void onKeyboardHidden() {
        inputBorder.setVisibility(View.GONE);
        previewBorder.setVisibility(View.VISIBLE);
        commentPreview.setVisibility(View.VISIBLE);
        commentPreview.setMaxLines(2);
        commentPreview.setEllipsize(TextUtils.TruncateAt.END);
        // An empty input shows the "Leave Comment" prompt, so the preview keeps visible text even
        // with no comment.
        if (commentInput.getText().length() > 0) {
            commentPreview.setText(commentInput.getText().toString());
        } else {
            commentPreview.setText("Leave Comment");
        }
        commentInput.setVisibility(View.GONE);
    }
}
