/*
 * Shows the title and description passed in the launching intent's extras. When the back button is
 * pressed, it returns that same intent as an OK result and finishes.
 */
package com.norvimex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ViewActivity extends AppCompatActivity {

    Intent localIntent;
    Bundle viewBundle;
    String title;
    String description;
    TextView viewTitle;
    TextView viewDescription;
    Button viewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        localIntent = getIntent();
        // A launch without extras gives a null bundle here, and the next line would throw.
        viewBundle = localIntent.getExtras();
        title = viewBundle.getString("title");
        description = viewBundle.getString("description");

        viewTitle = (TextView)findViewById(R.id.viewTitle);
        viewDescription = (TextView)findViewById(R.id.viewDescription);

        viewTitle.setText(title);
        viewDescription.setText(description);
        initBack();


    }

    public void initBack() {
        viewBack = (Button)findViewById(R.id.viewBack);
        viewBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // The result data is the launching intent itself, so the caller gets back the
                    // same "title" and "description" extras it sent.
                    setResult(RESULT_OK, localIntent);
                    finish();
            }
        });
    }
}
