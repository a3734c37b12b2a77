/*
 * Shows an about page either as a web page in a WebView or as static text, chosen by a setting on
 * the application object. Leaving the screen plays a tap sound and may show an interstitial ad.
 * onResume loads the ad-purchase and sound flags that onBackPressed reads, so back handling relies
 * on onResume having run. The inner WebView client keeps link navigation inside the same WebView.
 */
package com.melsaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.model.HAConstant;

public class HAAboutActivity extends Activity{

	private WebView mWebview;

	HAConstant haConstant;

	Boolean isSoundOn;

	Boolean purchased;

	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.about_fbpage_activity);

		haConstant = (HAConstant) getApplicationContext();

		// The URL is read up front but only used when aboutUs is 1.
		String EXTRA_URL = haConstant.getAboutWebLink();

		LinearLayout webViewlayout = (LinearLayout) findViewById(R.id.web_view_layout);
		// Both layouts start hidden; the branch below shows one of them, or neither when aboutUs
		// is neither 1 nor 0.
		webViewlayout.setVisibility(View.GONE);

		LinearLayout textViewlayout = (LinearLayout) findViewById(R.id.text_view_layout);
		textViewlayout.setVisibility(View.GONE);

		Typeface text_face_thin = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Thin.ttf");
		TextView title_text = (TextView) findViewById(R.id.title_textabout);
		title_text.setTypeface(text_face_thin);

		mp = MediaPlayer.create(getApplicationContext(), R.raw.tap);
		//Check about us enable or not
		/*
		 * 1 - Show Webview
		 * 0 - Show About Static Text
		 */

		if (haConstant.getAboutUs() == 1) {
			webViewlayout.setVisibility(View.VISIBLE);
			mWebview = (WebView) findViewById(R.id.fb_page_web_view);
			// The client is set before loadUrl, so the first page and any followed links load in
			// this view.
			mWebview.setWebViewClient(new MyWebViewClient());
			mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebview.getSettings().setJavaScriptEnabled(true);
			mWebview.loadUrl(EXTRA_URL);
		} else if (haConstant.getAboutUs() == 0) {

			textViewlayout.setVisibility(View.VISIBLE);
			TextView about_text = (TextView) findViewById(R.id.about_text);
			about_text.setTypeface(text_face_thin);
			about_text.setText(haConstant.getAboutText());

		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#2D2D2D"));
		}

		LinearLayout home_image = (LinearLayout) findViewById(R.id.home_image);
		home_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Unboxes flags that onResume sets; they are null before it runs.
		if (isSoundOn) {
			mp.start();
		}

		// Same rule as the categories screen: with showAds at 1, non-buyers go through the ad
		// activity; at 0 the screen closes; other values keep it open.
		if (haConstant.getShowAds() == 1) {

			if (purchased) {
				HAAboutActivity.this.finish();
			} else {
				Intent addIntent = new Intent(HAAboutActivity.this,
						HAInterstitialAdActivity.class);
				startActivity(addIntent);
				overridePendingTransition(0, 0);
				HAAboutActivity.this.finish();
			}

		} else if (haConstant.getShowAds() == 0) {

			HAAboutActivity.this.finish();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		laodAdsSharedPreference();

		loadSoundPreference();

	}

	private void laodAdsSharedPreference() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				"purchseadd", Context.MODE_PRIVATE);
		// Defaults to false, so with nothing stored ads are treated as not removed.
		purchased = sharedpreferences.getBoolean("purchase_add", false);
	}



	private void loadSoundPreference() {
		SharedPreferences sound = getSharedPreferences("sound",
				Context.MODE_PRIVATE);
		isSoundOn = sound.getBoolean("turnOnOff", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
		}
	}

	/**
	 * WebView client that loads every link inside this activity's WebView.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true tells WebView the app handled it, so no
			// external browser is opened.
			view.loadUrl(url);
			return true;
		}
	}

}
