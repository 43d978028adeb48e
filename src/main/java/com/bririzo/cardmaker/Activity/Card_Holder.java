/*
 * Runs the card editor screen. onCreate reads the intent extras, loads the edited card from
 * table_card when not inserting, and wires up the camera, gallery and save buttons. Photo paths
 * collect in cardImages, and showImages rebuilds the thumbnail strip from that list after every
 * change. Photo results come back through onActivityResult into the ImagePicker. Saving hands off
 * to the interstitial ad flow, and finishEditing closes the screen, replacing the old card in edit
 * mode.
 */
package com.bririzo.cardmaker.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.CardDatabase;
import app.listeners.CardHolderInterstitialAdListener;
import app.listeners.CardHolderInterstitialShowTask;
import app.media.AbstractTaskCallback;
import app.media.ImagePicker;

import com.facebook.ads.InterstitialAd;
import com.bririzo.cardmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card editor. With isforInsert it starts empty and adds a card to the category categoryId;
 * otherwise it shows the card CardId and saving replaces that card.
 */
public class Card_Holder extends AppCompatActivity {

    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public InterstitialAd interstitialAd;
    public EditText nameEditText;
    public EditText detailsEditText;
    public LinearLayout imagesLayout;
    /**
     * This is set only in edit mode, and finishEditing uses null to tell an insert from an edit.
     */
    public String cardId;
    public String cardCategory;
    public String cardDetails;
    /**
     * Holds the file paths of the card's photos in display order; the list itself is passed to the
     * image viewer.
     */
    public ArrayList<String> cardImages = new ArrayList<>();
    public ImagePicker imagePicker;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls must keep their
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.holder_activity_card);
        Toolbar toolbar = findViewById(R.id.app_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = findViewById(R.id.toolbar_title);
        nameEditText = findViewById(R.id.edt_name);
        detailsEditText = findViewById(R.id.edt_details);
        imagesLayout = findViewById(R.id.lin_images);
        cardCategory = getIntent().getStringExtra("categoryId");
        // The categoryName extra titles the screen until an edited card's own name replaces it.
        titleView.setText(getIntent().getStringExtra("categoryName"));
        // A missing isforInsert extra counts as an insert, so only an explicit false loads a card.
        if (!getIntent().getBooleanExtra("isforInsert", true)) {
            cardId = getIntent().getStringExtra("CardId");
            Cursor cursor = new CardDatabase(this).getReadableDatabase().rawQuery("SELECT name, details, images FROM table_card WHERE id = ?", new String[]{cardId});
            if (cursor.moveToFirst()) {
                titleView.setText(cursor.getString(0));
                nameEditText.setText(cursor.getString(0));
                detailsEditText.setText(cursor.getString(1));
                // An empty images column means no photos; splitting it would add one empty path
                // and a blank thumbnail.
                if (!cursor.getString(2).isEmpty()) {
                    cardImages.addAll(Arrays.asList(cursor.getString(2).split("\n")));
                }
            }
            cursor.close();
        }
        // Drawn once here for the loaded photos; picking more photos calls it again.
        showImages();

        // The picker is kept in a field because onActivityResult must hand its results to the same
        // instance that set cameraFile.
        imagePicker = new ImagePicker(this);
        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.openCamera();
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.openGallery();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCard();
            }
        });
    }

    /**
     * Shows a thumbnail per photo; a tap opens the photos at that one.
     */
    public void showImages() {
        // The strip is rebuilt from scratch, so repeated calls do not duplicate thumbnails.
        imagesLayout.removeAllViews();
        for (int i = 0; i < cardImages.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(this);
            // Thumbnails are 200 by 200 pixels, and each photo file is decoded with BitmapFactory
            // on the main thread.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(BitmapFactory.decodeFile(cardImages.get(i)));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Card_Holder.this, ViewImage_Holder.class)
                            .putStringArrayListExtra("images", cardImages).putExtra("position", position));
                }
            });
            imagesLayout.addView(imageView);
        }
    }

    /**
     * Takes the details, then runs the interstitial; its listener saves the card and calls
     * finishEditing.
     */
    public void saveCard() {
        cardDetails = detailsEditText.getText().toString();
        // The dialog is passed to the ad listener; nothing in this class dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), "Don't Touch the Screen, Please Wait... .");
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new CardHolderInterstitialAdListener(this, progressDialog));
        interstitialAd.loadAd();
        // This is posted unconditionally, so the task runs 60 s later on this thread's looper
        // whatever the ad load does.
        new Handler().postDelayed(new CardHolderInterstitialShowTask(this), 60000);
    }

    /**
     * In edit mode the card just saved takes the place of the edited one.
     */
    public void finishEditing() {
        // This must run after the card is saved, because replaceCard renumbers the newest row to
        // cardId; in insert mode the saved card is left as it is.
        if (cardId != null) {
            new CardDatabase(this).replaceCard(cardId);
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored inside handleActivityResult, so every result
        // can be forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.handleActivityResult(requestCode, resultCode, data, new AbstractTaskCallback() {
            @Override
            public void onImagesPicked(List<File> files) {
                for (File file : files) {
                    // New paths are appended after the loaded ones, and then the strip is redrawn.
                    cardImages.add(file.getPath());
                }
                showImages();
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onImagePickerError(Exception e) {
                Toast.makeText(Card_Holder.this, "Could not add the photo", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
