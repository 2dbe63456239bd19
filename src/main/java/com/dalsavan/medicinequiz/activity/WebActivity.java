/*
 * Displays the page named by the URL extra in a WebView, with the title extra in the toolbar. A
 * progress bar follows page loading, and swipe-to-refresh reloads the current URL. The toolbar's
 * up arrow acts as back.
 */
package com.dalsavan.medicinequiz.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.util.FontUtils;

public final class WebActivity extends AppCompatActivity {

	/**
	 * Intent extra keys for the page address and the toolbar title.
	 */
	private static final String EXTRA_URL = "activity.WebActivity.EXTRA_URL";
	private static final String EXTRA_TITLE = "activity.WebActivity.EXTRA_TITLE";

	private ProgressBar progressBar;
	private SwipeRefreshLayout swipeRefreshLayout;
	private WebView webView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FontUtils.overrideMonospaceTypeface(this);
		
		setContentView(R.layout.activity_web);
		
		setupToolbar();

		progressBar = findViewById(R.id.progress);
		swipeRefreshLayout = findViewById(R.id.refresh);

		swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryLight);
		// The listener can only fire after onCreate returns, by which point webView is assigned.
		// The spinner is cleared at once because the progress bar shows the reload instead.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (webView.getUrl() != null) {
					webView.loadUrl(webView.getUrl());
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		
		webView = findViewById(R.id.web);
		// SINGLE_COLUMN asks the WebView to lay content out to fit a single column of the screen
		// width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden again at 100, so this brings it back whenever a later load
				// starts, such as after a refresh or a followed link.
				if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				
				progressBar.setProgress(newProgress);
				
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	private void setupToolbar() {
		Toolbar toolbar = this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24px);
		}
		
		// A missing title extra leaves the toolbar title empty.
		String title = getIntent() != null ? getIntent().getStringExtra(EXTRA_TITLE) : null;
		setTitle(title != null ? title : "");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
