/*
 * Every screen is a fragment swapped into linearLayout1 by openFragment, which first folds the
 * menu panel away; onClick routes the four tabs and five menu entries there, directly or through
 * the GlobalMethods open methods. Switching itself marks no tab: the tab methods (home, cityMap,
 * saleyourProp, aboutUs, resetIcon) and the bar methods are there for the screens to call, and
 * OpenAboutUsFragment marks its own tab.
 */
package com.lanrirex.mithaq;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.lanrirex.mithaq.fragments.CityMapFragment;
import com.lanrirex.mithaq.fragments.HomeFragment;
import com.lanrirex.mithaq.fragments.NewsFragment;
import com.lanrirex.mithaq.fragments.PageViewerFragment;
import com.lanrirex.mithaq.fragments.SellYourPropertyFragment;
import com.lanrirex.mithaq.fragments.SocialMediaFragment;
import com.lanrirex.mithaq.fragments.VideosFragment;
import com.lanrirex.mithaq.interfaces.GlobalMethods;

/**
 * The launcher: hosts the screens in linearLayout1, with a bottom bar of tabs and a menu panel.
 */
public class MainActivity extends Activity implements GlobalMethods, View.OnClickListener {

	/**
	 * drawer is the menu panel that buttonMenu toggles, and the four tabs are the set markTab
	 * walks.
	 */
	View drawer, bottomBar, homeTab, cityMapTab, saleTab, aboutUsTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views come first: the screens that super.onCreate restores (after a rotation) mark
		// their tab or hide the bar as they attach.
		setContentView(R.layout.activity_main);

		drawer = findViewById(R.id.drawer);
		bottomBar = findViewById(R.id.linearlayoutbottombar);
		homeTab = findViewById(R.id.tabHome);
		cityMapTab = findViewById(R.id.tabCityMap);
		saleTab = findViewById(R.id.tabSellYourProperty);
		aboutUsTab = findViewById(R.id.tabAboutUs);
		super.onCreate(savedInstanceState);

		// Each id goes to this activity's onClick; every id must exist in activity_main, as
		// findViewById gives null for one that doesn't.
		int[] buttons = { R.id.buttonMenu, R.id.tabHome, R.id.tabCityMap, R.id.tabSellYourProperty, R.id.tabAboutUs,
				R.id.menuAboutUs, R.id.menuNews, R.id.menuPhotoAlbum, R.id.menuVideos, R.id.menuSocial };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		// Only on a fresh start: after a restore the fragment manager has already put the last
		// screen back, and a new Home would replace it.
		if (savedInstanceState == null) {
			openFragment(new HomeFragment());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonMenu:
			drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.tabHome:
			openFragment(new HomeFragment());
			break;
		case R.id.tabCityMap:
			openFragment(new CityMapFragment());
			break;
		case R.id.tabSellYourProperty:
			openFragment(new SellYourPropertyFragment());
			break;
		case R.id.tabAboutUs:
		// The About Us tab and the menu entry share this path, so both open the page and mark the
		// About Us tab.
		case R.id.menuAboutUs:
			OpenAboutUsFragment();
			break;
		case R.id.menuNews:
			openNewsFragment();
			break;
		// Neither this method nor PageViewerFragment marks a tab, so the marks from the previous
		// screen stay.
		case R.id.menuPhotoAlbum:
			openPhotoAlbumFragment();
			break;
		case R.id.menuVideos:
			openVideosFragment();
			break;
		case R.id.menuSocial:
			openSocialShareFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is added to the back stack, so the replaced screen is dropped; back navigation is
	 * left to the screens, as in PageViewerFragment.backKeyGoesHome.
	 */
	private void openFragment(Fragment fr) {
		CloseDrawer();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
		ft.replace(R.id.linearLayout1, fr);
		ft.commit();
	}

	/**
	 * PageViewerFragment picks its address from this title, e.g. "photos" gives
	 * AppConstants.photos_url.
	 */
	private void openPage(String title) {
		Fragment fr = new PageViewerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fr.setArguments(bundle);
		openFragment(fr);
	}

	/**
	 * Marks the given tab and unmarks the others; null leaves none marked.
	 */
	private void markTab(View tab) {
		for (View t : new View[] { homeTab, cityMapTab, saleTab, aboutUsTab }) {
			t.setSelected(t == tab);
		}
	}

	@Override
	public void home() {
		markTab(homeTab);
	}

	@Override
	public void CloseDrawer() {
		drawer.setVisibility(View.GONE);
	}

	@Override
	public void hideBottomBar() {
		bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void aboutUs() {
		markTab(aboutUsTab);
	}

	@Override
	public void saleyourProp() {
		markTab(saleTab);
	}

	@Override
	public void cityMap() {
		markTab(cityMapTab);
	}

	@Override
	public void getCount() {
		// Nothing in the app says what this counts, and nothing calls it.
	}

	@Override
	public void OpenAboutUsFragment() {
		openPage("aboutus");
		// Marked here because PageViewerFragment leaves the tabs alone.
		aboutUs();
	}

	@Override
	public void openNewsFragment() {
		openFragment(new NewsFragment());
	}

	@Override
	public void openPhotoAlbumFragment() {
		openPage("photos");
	}

	@Override
	public void openVideosFragment() {
		openFragment(new VideosFragment());
	}

	@Override
	public void openSocialShareFragment() {
		openFragment(new SocialMediaFragment());
	}

	@Override
	public void resetIcon() {
		// VideosFragment calls this as it attaches, since videos have no tab.
		markTab(null);
	}
}
