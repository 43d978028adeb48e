/*
 * Shows the user's card categories in a two-column grid and lets them add one through an in-page
 * panel that pairs a typed title with an image picked from a spinner. onCreate seeds twelve
 * default categories once, guarded by a first-launch flag, then loads all categories from
 * CardDatabase into the list the grid adapter draws. Opening the panel rebuilds the static
 * imageEntries list, and spinner picks read it back by position into selectedImageId, which the
 * Add button stores with the title. A native banner ad with an AdMob fallback fills the ad slot,
 * and a final storage-permission denial leads to the app's settings page.
 */
package com.bririzo.cardmaker.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.listeners.AdMobListener;
import app.adapters.IconListAdapter;
import app.adapters.CategoryListAdapter;
import app.model.ImageItem;
import app.database.CardDatabase;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bririzo.cardmaker.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own spinner listener, so picks in the image spinner arrive in onItemSelected
 * below.
 */
public class MainActivity_Holder extends AppCompatActivity implements Spinner.OnItemSelectedListener {
    public CardDatabase cardDatabase;
    /**
     * Requested together in onCreate under request code 1005, the same code
     * onRequestPermissionsResult filters on.
     */
    public String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Maps each image id stored with a category to its drawable. LinkedHashMap keeps insertion
     * order 1 to 13, so spinner position p always holds id p + 1; for example, position 4 gives id
     * 5 and R.drawable.credit_card.
     */
    public static LinkedHashMap<Integer, Integer> entryUIChooseImage = new LinkedHashMap<>();
    /**
     * Rebuilt from entryUIChooseImage each time the add panel opens; onItemSelected indexes it by
     * spinner position.
     */
    public static ArrayList<Map.Entry<Integer, Integer>> imageEntries;
    public CategoryListAdapter categoryAdapter;
    public FloatingActionButton addFab;

    public EditText categoryInput;
    public ArrayList<ImageItem> categories;
    public RecyclerView recyclerView;
    public IconListAdapter imageAdapter;
    public Spinner imageSpinner;
    public List<ImageItem> cardList;
    public LinearLayout dialogLayout;
    public ImageView addButton;
    public ImageView closeButton;
    public AlertDialog permissionDialog;
    public AdView adView;
    /**
     * Created on the thread that constructs the activity and used only for the delayed ad re-show;
     * onDestroy drops its pending callbacks.
     */
    public Handler handler = new Handler();
    /**
     * Image id saved with a newly added category. It starts at 1, the first entry, and each
     * spinner pick overwrites it.
     */
    public int selectedImageId = 1;

    static {
        // Ids 1 to 12 match the imageIds used by seedDefaultCategories; id 13 is offered only in
        // the spinner and is never seeded.
        entryUIChooseImage.put(1, R.drawable.driving_card);
        entryUIChooseImage.put(2, R.drawable.passport);
        entryUIChooseImage.put(3, R.drawable.rc_book);
        entryUIChooseImage.put(4, R.drawable.debit_card);
        entryUIChooseImage.put(5, R.drawable.credit_card);
        entryUIChooseImage.put(6, R.drawable.busines_card);
        entryUIChooseImage.put(7, R.drawable.shopping_card);
        entryUIChooseImage.put(8, R.drawable.office_id_card);
        entryUIChooseImage.put(9, R.drawable.transport_card);
        entryUIChooseImage.put(10, R.drawable.insurance_card);
        entryUIChooseImage.put(11, R.drawable.aadhar_card);
        entryUIChooseImage.put(12, R.drawable.voting_card);
        entryUIChooseImage.put(13, R.drawable.others_card);
    }

    /**
     * Static bridge so that both the ad listener's onAdLoaded and the delayed re-show reach
     * populateNativeAd through an explicit activity reference.
     */
    public static void showNativeAd(MainActivity_Holder activity, NativeBannerAd nativeBannerAd) {
        activity.populateNativeAd(nativeBannerAd);
    }

    public static void loadFallbackBanner(MainActivity_Holder activity) {
        // Fully qualified because the imported AdView type is the Facebook one. This is the AdMob
        // banner from the layout, made visible only when the native ad fails.
        com.google.android.gms.ads.AdView adView = activity.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd has been issued.
        adView.setAdListener(new AdMobListener(activity));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android enforces, so this
        // order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.holder_activity_main);
        // Must exist before the first-launch seeding and before the categories are read below.
        cardDatabase = new CardDatabase(this);
        // Seed the default card categories on the first launch
        if (getApplicationContext().getSharedPreferences("userPref", MODE_PRIVATE).getBoolean("IS_FIRST_LUNCH", true)) {
            seedDefaultCategories();
        }

        setupToolbar();
        categories = new ArrayList<>();
        // Read after seeding, so on the first launch the twelve default categories already appear
        // in the grid.
        categories.addAll(cardDatabase.getAllCategories());
        recyclerView = findViewById(R.id.recyclerview);
        Log.i("lll", "onCreate: " + recyclerView);

        // The adapter is built from categories. Later additions are appended to that list and
        // followed by refresh, not by a new database read.
        categoryAdapter = new CategoryListAdapter(this, categories);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);
        dialogLayout = findViewById(R.id.rel_dialog);
        // The add panel starts hidden, and a click on the panel layout itself hides it again.
        dialogLayout.setVisibility(View.GONE);
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity_Holder.this.dialogLayout.setVisibility(View.GONE);
            }
        });

        categoryInput = findViewById(R.id.edt_category);
        TextView categoryText = findViewById(R.id.txt_cat);
        addButton = findViewById(R.id.btn_add);
        closeButton = findViewById(R.id.img_close);
        addFab = findViewById(R.id.fab);
        imageSpinner = findViewById(R.id.spin_image);
        // findItem only works once onCreateOptionsMenu has inflated the menu into the toolbar that
        // setupToolbar installed as the action bar.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same as the menu's Add, which also fills the image spinner
                onOptionsItemSelected(((Toolbar) findViewById(R.id.app_toolbar)).getMenu().findItem(R.id.action_add));
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only titles are rejected. A title that passes is stored
                // untrimmed, so " Visa " keeps its spaces.
                if (categoryInput.getText().toString().trim().equals("")) {
                    Toast.makeText(MainActivity_Holder.this.getApplicationContext(), "Enter card title..", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogLayout.setVisibility(View.GONE);
                // insertCategory writes the row, and its return value becomes the ImageItem's
                // first argument. The item is appended to categories so the grid shows it without
                // re-querying.
                categories.add(new ImageItem(cardDatabase.insertCategory(categoryInput.getText().toString(), selectedImageId), selectedImageId, categoryInput.getText().toString()));

                categoryAdapter.refresh();
                // Clears the title for the next add; selectedImageId keeps its last value.
                categoryInput.setText(null);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.setVisibility(View.GONE);
            }
        });


        // Starts the asynchronous ad load. The permission prompt below is requested on every
        // create, not only on the first launch.
        loadNativeAd();
        ActivityCompat.requestPermissions(this, permissions, 1005);
    }

    /**
     * Case order inside the switch does not affect matching, so the default placed in the middle
     * only catches unlisted ids. Every branch returns true, so super.onOptionsItemSelected is
     * never reached.
     */
    @SuppressLint({"WrongConstant"})
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                cardList = new ArrayList<>();
                cardList.addAll(categories);

                // The listener is set before the adapter, and imageEntries is assigned inside the
                // adapter's constructor call, so the list is current before any pick can be
                // reported.
                imageSpinner.setOnItemSelectedListener(this);
                // Create the image adapter from the image entries
                imageAdapter = new IconListAdapter(getApplicationContext(),
                        imageEntries = new ArrayList<>(entryUIChooseImage.entrySet()));
                // Set the image adapter as spinner adapter

                imageSpinner.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
                dialogLayout.setVisibility(View.VISIBLE);
                return true;
            case R.id.moreapps:

                // Open the more-apps link
                Uri uriMore = Uri.parse(getResources().getString(R.string.more));
                Intent intentMore = new Intent(Intent.ACTION_VIEW, uriMore);
                startActivity(intentMore);
                return true;
            case R.id.setting:

                Intent i = new Intent(this, Setting_Holder.class);
                startActivity(i);
                return true;
            default:
                return true;

            case R.id.setting_lbl_privacy:
                // Opens a fixed privacy-policy web page in whatever app handles the link.
                Uri uri = Uri.parse("https://privacy.example/privacy-policy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;

            case R.id.setting_lbl_rateus:
                // The market scheme targets the store app's page for this package name.
                Uri rateUri = Uri.parse("market://details?id="
                        + getPackageName());
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
                startActivity(rateIntent);
                return true;

            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text embeds the app name and a store web link built from the package
                // name. createChooser shows the picker every time.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " +
                        getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                return true;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Inserts twelve categories, pairing title i with image id i + 1; for example, "Passport" gets
     * id 2. Both arrays must keep the same length and order. The first-launch flag is cleared even
     * when cardDatabase is null, so seeding is attempted only once.
     */
    public void seedDefaultCategories() {
        String[] cardTitles = {
                "Driving License",
                "Passport",
                "RC Book",
                "Debit Card",
                "Credit Card",
                "Business Card",
                "Shopping Cards",
                "Office ID card",
                "Transport Card",
                "Insurance Card",
                "Aadhar Card",
                "Voting Card"
        };

        int[] imageIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

        if (this.cardDatabase != null) {
            for (int i = 0; i < cardTitles.length; i++) {
                this.cardDatabase.insertCategory(cardTitles[i], imageIds[i]);
            }
        }



        SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("userPref", MODE_PRIVATE).edit();
        edit.putBoolean("IS_FIRST_LUNCH", false);
        // commit writes synchronously, so the flag is stored before onCreate continues; its
        // boolean result is ignored.
        edit.commit();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Drops the pending ten-minute ad re-show so it cannot run against this destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes imageEntries, whose order follows entryUIChooseImage; for example,
        // position 12 gives key 13.
        this.selectedImageId = MainActivity_Holder.imageEntries.get(position).getKey();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in onCreate is handled here.
        if (requestCode != 1005) {
            return;
        }
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            // A denial counts as final when the system will no longer show a rationale, or on
            // releases before Marshmallow. Each such permission calls showPermissionDialog, so two
            // final denials mean two calls.
            if (grantResults[index] == PackageManager.PERMISSION_DENIED && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !shouldShowRequestPermissionRationale(permission))) {
                showPermissionDialog();
            }
        }
    }

    public void onResume() {
        super.onResume();

        // Refreshes on every return to this screen. categoryAdapter is always set by then, because
        // onCreate runs first.
        this.categoryAdapter.refresh();
    }

    public void loadNativeAd() {
        // The placement id comes from the fb_bannernative string resource.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_bannernative));
        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
                // On failure the AdMob banner takes the ad slot instead.
                loadFallbackBanner(MainActivity_Holder.this);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                // Inflate Native Banner Ad into Container
                showNativeAd(MainActivity_Holder.this, nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("TAG", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("TAG", "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
        // 600000 ms is ten minutes. The ad is redrawn then only if it is still loaded and not
        // invalidated, and onDestroy cancels this if the activity goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nativeBannerAd != null && nativeBannerAd.isAdLoaded()) {
                    if (nativeBannerAd.isAdInvalidated()) {
                        return;
                    }
                    showNativeAd(MainActivity_Holder.this, nativeBannerAd);
                }
            }
        }, 600000);
    }

    /**
     * Fills native_banner_ad_container with a fresh fb_nativebanner layout, so repeated calls such
     * as the delayed re-show swap the view instead of stacking it.
     */
    public final void populateNativeAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
// Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_nativebanner, nativeAdLayout, false);
        // Inflated with attachToRoot false and then added by hand after the container is cleared,
        // so only one ad view is ever inside it.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
// Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The ad options view goes into its emptied container at index 0.
        adChoicesContainer.addView(adOptionsView, 0);
// Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
// Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, not GONE, so the button's space is kept when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
// Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action are clickable; the icon is passed separately to
        // registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

// Register the Ad view and clickable view with the native ad instance.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so the activity only closes through Yes. setCancelable(false)
        // also stops the dialog being dismissed by tapping outside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure you want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity_Holder.this.finish();
            }
        });
        // A null listener just closes the dialog and leaves the activity open.
        builder.setNegativeButton("No", null);
        builder.show();
    }

    public void setupToolbar() {
        // The toolbar must become the support action bar so onCreateOptionsMenu fills it and the
        // floating button can find action_add in its menu.
        setSupportActionBar(findViewById(R.id.app_toolbar));
    }

    /**
     * Modal dialog whose OK button opens this app's system details page, where storage access can
     * be granted by hand.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This application requires permission. Please ensure that this is enabled in settings, then press the back button to continue ");
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @SuppressLint({"WrongConstant"})
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package URI carrying this app's package name selects which app's
                        // details screen opens.
                        intent.setData(Uri.fromParts("package", MainActivity_Holder.this.getPackageName(), null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // permissionDialog is assigned when the dialog is shown below, so it is
                        // already set before OK can be pressed.
                        MainActivity_Holder.this.startActivityForResult(intent, 1005);
                        MainActivity_Holder.this.permissionDialog.dismiss();
                    }
                });
        this.permissionDialog = builder.show();

    }
}
