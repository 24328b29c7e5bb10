/*
 * Keeps each activity on ActivityStack's list while it is alive, adding it at creation and
 * removing it at destruction.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityStack;

/**
 * Tracked on ActivityStack from onCreate until onDestroy. Sets no layout.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().getActivityList().push(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the list drops the activity before it is torn down.
        ActivityStack.getInstance().getActivityList().remove(this);
        super.onDestroy();
    }
}
