/*
 * Shows a single message received as a Parcelable under "message_data". onCreate reads it, and
 * fillData copies the sender, formatted sending time, title and description into text views.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.MessageListModel;
import com.app.genorocity.util.AppUtils;

public class MessageActivity extends BaseActivity {
    private MessageListModel.MessageDetail message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setToolBar();
        setTitle(getString(R.string.message));

        // fillData reads this object's fields without a null check, so the intent must carry the
        // message.
        message = getIntent().getParcelableExtra("message_data");
        fillData();

    }

    private void fillData() {
        TextView senderName = findViewById(R.id.sender_name);
        TextView date = findViewById(R.id.date);
        TextView messageTitle = findViewById(R.id.message_title);
        TextView messageView = findViewById(R.id.message);

        senderName.setText(message.SenderName);
        // The sending time string is reformatted to the pattern "dd/MM/yyyy hh:mm a", a 12-hour
        // clock with an AM/PM marker.
        date.setText(AppUtils.convertUGCDate(message.SendingTimeString, "dd/MM/yyyy hh:mm a"));
        messageTitle.setText(message.Title);
        messageView.setText(message.Description);
    }
}
