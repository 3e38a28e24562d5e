/*
 * Start screen: one button opens the system picker for any image, and a picked one goes to
 * FragmentParentActivity.startWithUri(). The tests show the editor then starts with that URI as
 * its data.
 */
package com.syrilia.photolabartist.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syrilia.photolabartist.InstaSquare.activities.FragmentParentActivity;
import com.syrilia.photolabartist.R;

public class MainActivity extends FragmentActivity {

    /**
     * Request code that ties the result back to this picker.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnChoosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, starts nothing and leaves this screen showing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            FragmentParentActivity.startWithUri(this, data.getData());
        }
    }
}
