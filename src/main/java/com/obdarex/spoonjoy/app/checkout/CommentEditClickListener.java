package com.obdarex.spoonjoy.app.checkout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class CommentEditClickListener implements View.OnClickListener {
    final EmptyOrdersFragment fragment;
    final TextView commentLabel;
    final TextView commentPreview;
    final EditText commentInput;
    final TextView commentToggle;

    CommentEditClickListener(EmptyOrdersFragment rfeedbackFragment, TextView rcommentLabel, TextView rcommentPreview, EditText rcommentInput, TextView rcommentToggle) {
        fragment = rfeedbackFragment;
        commentLabel = rcommentLabel;
        commentPreview = rcommentPreview;
        commentInput = rcommentInput;
        commentToggle = rcommentToggle;
    }

    @Override
    public void onClick(View view) {
        commentLabel.setVisibility(View.VISIBLE);
        commentPreview.setVisibility(View.GONE);
        commentInput.setVisibility(View.VISIBLE);
        commentInput.setSelection(commentInput.getText().length());
        commentToggle.setVisibility(View.GONE);
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
