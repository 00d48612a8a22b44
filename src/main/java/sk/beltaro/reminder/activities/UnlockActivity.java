/*
 * Shows a one-button dialog-style screen with a fixed title and the upgrade-success message;
 * pressing OK closes it.
 */
package sk.beltaro.reminder.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sk.beltaro.reminder.R;

public class UnlockActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_alert);

        TextView messageView = findViewById(R.id.text);
        TextView titleView = findViewById(R.id.title);


        String message = getString(R.string.upgrade_success);
        String title = "Congrats!";

        titleView.setText(title);
        messageView.setText(message);


        // The cancel button is hidden, so OK is the only way to leave apart from the system back
        // action.
        Button cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setVisibility(View.GONE);

        Button okButton = findViewById(R.id.ok_button);
        okButton.setText(android.R.string.ok);
        okButton.setTextColor(ContextCompat.getColor(this, R.color.class_color));
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

    }

}
