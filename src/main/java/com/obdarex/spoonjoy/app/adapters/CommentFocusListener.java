/*
 * Collapses a feedback comment field back into a two-line preview when it loses focus. It detaches
 * the row's keyboard listener from the adapter's keyboardHelper, shows the preview with the typed
 * text or a placeholder, and hides the input. Gaining focus is not handled here.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityListener;

class CommentFocusListener implements View.OnFocusChangeListener {

    final FeedbackAdapter adapter;
    final KeyboardVisibilityListener keyboardVisibilityListener;
    final TextView commentPreview;
    final EditText commentInput;

    CommentFocusListener(FeedbackAdapter adapter, KeyboardVisibilityListener keyboardVisibilityListener, TextView commentPreview, EditText commentInput){

        this.adapter = adapter;
        this.keyboardVisibilityListener = keyboardVisibilityListener;
        this.commentPreview = commentPreview;
        this.commentInput = commentInput;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus){

            adapter.keyboardHelper.removeListener(keyboardVisibilityListener);

            commentPreview.setVisibility(View.VISIBLE);
            // Long comments are cut to two lines and end with an ellipsis.
            commentPreview.setMaxLines(2);
            commentPreview.setEllipsize(TextUtils.TruncateAt.END);
            // Only a truly empty input falls back to the placeholder. Whitespace-only text is
            // shown as typed.
            if(!commentInput.getText().toString().isEmpty()){

                commentPreview.setText(commentInput.getText().toString());
            }
            else{

                commentPreview.setText("Leave Comment");
            }
            commentInput.setVisibility(View.GONE);
        }
    }
}
