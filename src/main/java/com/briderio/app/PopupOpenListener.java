/*
 * Opens MainActivity from the popup. It passes the popup's subject, message, extra argument and
 * image URL as extras, plus its web link when present, then cancels the popup timer and finishes
 * the popup.
 */
package com.briderio.app;

import android.content.Intent;
import android.view.View;

class PopupOpenListener implements View.OnClickListener {
    final message_popup_Activity activity;
    PopupOpenListener(message_popup_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);

        // When webLink is null the "url" key is left out entirely rather than put with a null
        // value.
        if(activity.webLink!=null){
            intent.putExtra("url",activity.webLink);
        }
        intent.putExtra("title",activity.subject);
        intent.putExtra("message",activity.message);
        intent.putExtra("arg1",activity.extraArg);
        intent.putExtra("file_url",activity.imageUrlText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.timer.cancel();
        activity.finish();
        activity.startActivity(intent);
    }
}
