/*
 * Switches a feedback row from its read-only comment text to an editable field when that text is
 * tapped. It marks the row as the adapter's editing position, shows the EditText and hides the
 * TextView. It then attaches a new keyboard detector carrying the given callback and requests the
 * soft keyboard.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityDetector;
import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityListener;

class CommentClickListener implements View.OnClickListener {
    final FeedbackAdapter adapter;
    final int position;
    final EditText commentEdit;
    final TextView commentView;
    final KeyboardVisibilityListener callback;

    CommentClickListener(FeedbackAdapter adapter, int position, EditText commentEdit, TextView commentView, KeyboardVisibilityListener callback) {
        this.adapter = adapter;
        this.position = position;
        this.commentEdit = commentEdit;
        this.commentView = commentView;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        adapter.editingPosition = position;
        commentEdit.setVisibility(View.VISIBLE);
        // Puts the caret after the existing text: a 12-character comment places it at 12.
        commentEdit.setSelection(commentEdit.getText().length());
        commentView.setVisibility(View.GONE);
        // Each tap replaces the adapter's detector, so the adapter holds only the one for the most
        // recently tapped row.
        adapter.keyboardHelper = new KeyboardVisibilityDetector(commentEdit);
        adapter.keyboardHelper.addListener(callback);
        InputMethodManager imm = (InputMethodManager) adapter.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
        commentEdit.requestFocus();

    }
}
