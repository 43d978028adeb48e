/*
 * Routes a click through CardList_Holder's own back handling, so the view acts the same as the
 * system Back key.
 */
package app.listeners;

import android.view.View;

import com.bririzo.cardmaker.Activity.CardList_Holder;

public class CardListBackClickListener implements View.OnClickListener {

    public final CardList_Holder holder;

    public CardListBackClickListener(CardList_Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.onBackPressed();
    }
}
