package com.obdarex.spoonjoy.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityListener;

class KeyboardCloseListener implements KeyboardVisibilityListener {
    final EmptyOrdersFragment fragment;
    final TextView commentEditLabel;
    final TextView commentAddButton;
    final TextView commentPreview;
    final EditText commentInput;

    KeyboardCloseListener(EmptyOrdersFragment rfeedbackFragment, TextView rcommentEditLabel, TextView rcommentAddButton, TextView rcommentPreview, EditText rcommentInput) {
        fragment = rfeedbackFragment;
        commentEditLabel = rcommentEditLabel;
        commentAddButton = rcommentAddButton;
        commentPreview = rcommentPreview;
        commentInput = rcommentInput;
    }

    @Override
    public void onKeyboardShown(int keyBoardHeight) {
    }

    @Override
    public void onKeyboardHidden() {
        commentEditLabel.setVisibility(View.GONE);
        commentAddButton.setVisibility(View.VISIBLE);
        commentPreview.setVisibility(View.VISIBLE);
        commentPreview.setMaxLines(2);
        commentPreview.setEllipsize(TextUtils.TruncateAt.END);
        if (commentInput.getText().length() > 0) {
            commentPreview.setText(commentInput.getText().toString());
        } else {
            commentPreview.setText("Leave Comment");
        }
        commentInput.setVisibility(View.GONE);
    }
}
