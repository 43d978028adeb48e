/*
 * Routes a click through ViewImage_Holder's own back handling, so the view behaves exactly like
 * pressing the system Back key.
 */
package app.listeners;

import android.view.View;

import com.bririzo.cardmaker.Activity.ViewImage_Holder;

public class ViewImageBackClickListener implements View.OnClickListener {

    public final ViewImage_Holder holder;

    public ViewImageBackClickListener(ViewImage_Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.onBackPressed();
    }
}
