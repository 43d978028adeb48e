/*
 * Shows a full-screen ViewPager of photo paths taken from the intent, with a back button handled
 * by ViewImageBackClickListener.
 */
package com.bririzo.cardmaker.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ImagePagerAdapter;
import app.listeners.ViewImageBackClickListener;

import com.bririzo.cardmaker.R;

/**
 * Pages through a card's photos (extra "images"), starting at the one at "position".
 */
public class ViewImage_Holder extends AppCompatActivity {

    public ViewPager viewPager;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.holder_activity_view_image);
        viewPager = findViewById(R.id.viewpager);
        // The list arrives as Card_Holder sends it, which is its cardImages list.
        viewPager.setAdapter(new ImagePagerAdapter(this, getIntent().getStringArrayListExtra("images")));
        // The position is set after the adapter so the pager has pages to move to. A missing
        // position extra starts at the first photo, and ViewPager clamps a position past the end.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.btnBack).setOnClickListener(new ViewImageBackClickListener(this));
    }
}
