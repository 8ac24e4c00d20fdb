/*
 * Joins the bodies of every PDU in the broadcast into one text, because a long SMS arrives split
 * into several parts, then scans that text for the code. On a match the code is written into the
 * fragment's code field and submitted together with the full text. If nothing matches, the
 * receiver does nothing.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code from an incoming SMS and submits it for the fragment that
 * registered this receiver. The SMS text goes along as the trigger, so the reply is tracked as
 * auto-detected.
 */
class SmsReceiver extends BroadcastReceiver {
    final ContactVerificationFragment fragment;

    SmsReceiver(ContactVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast without extras carries no message, so it is ignored.
        if (extras == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        // format tells createFromPdu whether each PDU is 3GPP or 3GPP2.
        String format = extras.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            body.append(SmsMessage.createFromPdu((byte[]) pdu, format).getMessageBody());
        }
        // The first run of four or more digits is taken as the code.
        Matcher matcher = Pattern.compile("\\d{4,}").matcher(body);
        // For the body "Your code is 48213." the match is 48213; a run of only three digits, such
        // as 123, never matches.
        if (matcher.find()) {
            String code = matcher.group();
            fragment.codeEditText.setText(code);
            fragment.submitVerificationCode(code, body.toString());
        }
    }
}
