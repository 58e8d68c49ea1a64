/*
 * Base activity that supplies a toolbar with an up button and a shared loading popup. Subclasses
 * call initToolbar after setContentView. It registers this class as a global layout listener so
 * the first layout pass can widen the toolbar's image buttons. The loading popup is held in a
 * static field, so every activity of this type shares one instance, created on first use and
 * released in onDestroy.
 */
package com.lannolia.sdk.rebuild;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.lannolia.sdk.R;
import com.lannolia.sdk.rebuild.view.LoadingPopup;
import com.lannolia.sdk.rebuild.view.LoadingUtils;

public class BaseThirdActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener{

    protected Toolbar toolbar;

    /**
     * Cleared after the first onGlobalLayout pass, so later layout passes skip the resize.
     */
    boolean needsIconResize = true;

    /**
     * Static, so it outlives a single activity and is shared by all of them; onDestroy of any one
     * dismisses it and sets it to null.
     */
    protected static LoadingPopup progressDialog;


    public void initToolbar(){
        // Needs the layout to contain R.id.toolbar, so call this after setContentView.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.TextAppearance_AppCompat_Medium);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void showLoadingMessage(String message) {
        ensureProgressDialog();
        LoadingUtils.showPopup(this, progressDialog, message);
    }


    public void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = LoadingUtils.createLoadingPopup(this);
        }
    }

    public void showLoading() {
        showLoadingMessage("");
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            LoadingUtils.dismissPopup(progressDialog);
        }
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null){
            LoadingUtils.dismissPopup(progressDialog);
            LoadingUtils.stopLoading();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onGlobalLayout() {
        if (needsIconResize) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                //This is how we force the launcher icon to be the width of the navigation icons
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    ViewGroup.LayoutParams layoutParams = toolbar.getChildAt(i).getLayoutParams();
                    // Converts 40 dp to pixels for the current density, e.g. 80 px at density 2.0.
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 40, getResources().getDisplayMetrics());
                    toolbar.getChildAt(i).setLayoutParams(layoutParams);
                    toolbar.getChildAt(i).setAlpha(1f);
                }
                //requestLayout for the item so the resize sticks.
                toolbar.requestLayout();
            }
            needsIconResize = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
             // Finishes on the up arrow but still passes the item on to the superclass.
             finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
