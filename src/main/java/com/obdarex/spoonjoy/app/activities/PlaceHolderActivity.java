package com.obdarex.spoonjoy.app.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.helpshift.Helpshift;

import java.util.HashMap;

import org.json.JSONObject;

public class PlaceHolderActivity extends BaseActivity {

    private String marketUrl = "market://details?id=com.obdarex.spoonjoy.app";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getData() != null){
            if(getIntent().getData().getScheme().equals("spnjy") && getIntent().getData().getHost().equals("call-support")){
                if(getIntent().getData().getPathSegments().size() > 0){
                    String phoneNumber = getIntent().getData().getPathSegments().get(0);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+91" + phoneNumber ));
                    startActivity(intent);
                }else{
                    // With no number in the link, the dialer opens with a fixed default number
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+910000000000" ));
                    startActivity(intent);
                }
                finish();
            }

            if(getIntent().getData().getScheme().equals("spnjy") && getIntent().getData().getHost().equals("copy-clipboard")){
                if(getIntent().getData().getPathSegments().size() > 0){
                    String clipValue = getIntent().getData().getPathSegments().get(0);
                    ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied value serves as both the clip label and its text.
                    ClipData clipData = ClipData.newPlainText(clipValue,clipValue);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(PlaceHolderActivity.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                }
                // Finishes even when the link carries no value, in which case nothing is copied.
                finish();
            }

            if(getIntent().getData().getScheme().equals("spnjy") && getIntent().getData().getHost().equals("chat-support")){
                trackEvent("Visit Chat Screen",(JSONObject) null);
                UserDetailObject userDetailObject = UserDetailObject.getInstance(this);
                // A logged-in user with a non-empty id is logged into Helpshift; without an id,
                // only name and email are set.
                if(userDetailObject != null && userDetailObject.isUserLoggedIn()){
                    if(userDetailObject.getUserId() != null && userDetailObject.getUserId().length() > 0){
                        Helpshift.login(userDetailObject.getUserId(),userDetailObject.getUserName(),userDetailObject.getEmail());
                    }else{
                        Helpshift.setNameAndEmail(userDetailObject.getUserName(),userDetailObject.getEmail());
                    }
                    HashMap<String,Object> customMetadata = new HashMap<String,Object>();
                    // The phone number travels as custom metadata under hs-custom-metadata.
                    customMetadata.put("phone",userDetailObject.getPhone());
                    HashMap<String,Object>config = new HashMap<String,Object>();
                    config.put("gotoConversationAfterContactUs",true);
                    // The name and email fields are hidden because they are already supplied for a
                    // logged-in user.
                    config.put("hideNameAndEmail",true);
                    config.put("requireEmail",true);
                    config.put("hs-custom-metadata",customMetadata);
                    Helpshift.showConversation(this,config);
                }else{
                    // Anonymous users get the conversation with email required and the name and
                    // email fields left visible.
                    HashMap<String,Object> config = new HashMap<String, Object>();
                    config.put("gotoConversationAfterContactUs",true);
                    config.put("requireEmail",true);
                    Helpshift.showConversation(PlaceHolderActivity.this,config);
                }
                finish();
            }
            if(getIntent().getData().getScheme().equals("spnjy") && getIntent().getData().getHost().equals("open-store")){
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(marketUrl)));
                }catch (Exception e){
                    com.crashlytics.android.Crashlytics.logException(e);
                }
                finish();
            }

        }
    }
}
