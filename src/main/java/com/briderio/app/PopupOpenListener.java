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
        Intent intent = null;
        intent = new Intent(activity.getApplicationContext(), MainActivity.class);

        if(activity.url!=null){
            intent.putExtra("url",activity.url);
        }
        intent.putExtra("title",activity.title);
        intent.putExtra("message",activity.message);
        intent.putExtra("arg1",activity.arg1);
        intent.putExtra("file_url",activity.fileUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.timer.cancel();
        activity.finish();
        activity.startActivity(intent);
    }
}
