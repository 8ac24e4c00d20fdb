/*
 * Switches the empty-orders comment area from its read-only preview into editing mode on tap, then
 * raises the soft keyboard. KeyboardCloseListener performs the reverse swap when the keyboard
 * hides. Both classes toggle the same four views, so each border and field pair must stay opposite
 * in visibility.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class CommentEditClickListener implements View.OnClickListener {
    final EmptyOrdersFragment fragment;
    final TextView inputBorder;
    final TextView previewBorder;
    final EditText commentInput;
    final TextView commentPreview;

    CommentEditClickListener(EmptyOrdersFragment fragment, TextView inputBorder, TextView previewBorder, EditText commentInput, TextView commentPreview) {
        this.fragment = fragment;
        this.inputBorder = inputBorder;
        this.previewBorder = previewBorder;
        this.commentInput = commentInput;
        this.commentPreview = commentPreview;
    }

    @Override
    public void onClick(View view) {
        inputBorder.setVisibility(View.VISIBLE);
        previewBorder.setVisibility(View.GONE);
        commentInput.setVisibility(View.VISIBLE);
        // Places the cursor after the last character, so editing resumes at the end of an existing
        // comment rather than at position zero.
        commentInput.setSelection(commentInput.getText().length());
        commentPreview.setVisibility(View.GONE);
        commentInput.requestFocus();
        // The keyboard is requested only after the input has taken focus, because showSoftInput
        // acts on a focused view.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
