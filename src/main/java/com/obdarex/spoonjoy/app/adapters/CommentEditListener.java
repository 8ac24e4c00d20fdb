/*
 * Reverses the comment tap when the keyboard hides. It copies the typed text into the TextView,
 * limited to two lines with a trailing ellipsis, then shows that view and hides the EditText.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityListener;

class CommentEditListener implements KeyboardVisibilityListener {
    final FeedbackAdapter adapter;
    final TextView commentView;
    final EditText commentEdit;

    CommentEditListener(FeedbackAdapter adapter, TextView commentView, EditText commentEdit) {
        this.adapter = adapter;
        this.commentView = commentView;
        this.commentEdit = commentEdit;
    }

    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onKeyboardHidden() {
        commentView.setVisibility(View.VISIBLE);
        commentView.setMaxLines(2);
        commentView.setEllipsize(TextUtils.TruncateAt.END);
        commentView.setText(commentEdit.getText().toString());
        commentEdit.setVisibility(View.GONE);
    }
}
