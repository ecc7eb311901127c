/*
 * Shows an album's images in a pager fragment under a toolbar styled from intent extras. The album
 * is looked up by the "albumListId" extra through App.customTabsService, and the activity finishes
 * at once if it cannot be found. The fragment is looked up by its class-name tag, so after
 * recreation the restored instance is reused, and all intent extras are handed to a new one.
 */
package com.dralevan.view.album;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenbetix.como.library.App;

import unnamed.Album;
import unnamed.AppUtils;
import unnamed.DrawableIds;
import unnamed.ImagePagerFragment;
import unnamed.IntentKeys;
import unnamed.LayoutIds;
import unnamed.ResId;

public class ImagePagerActivity extends AppCompatActivity
{
	public Album album;
	public String title;
	public int albumPos;

	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		
		albumPos = getIntent().getIntExtra("Album Pos", 0);
		Bundle bundle = getIntent().getExtras();
		String albumListId = bundle.getString("albumListId");
		// The short-circuit order matters: the service must initialise before its albums and
		// getAlbum are read, so no null is dereferenced.
		if (App.initCustomTabsService() == false || App.customTabsService.albums == null || App.customTabsService.getAlbum(albumListId) == null)
		{
			// Returning before setContentView leaves no layout or fragment built.
			finish();
			return;
		}
		album = App.customTabsService.getAlbum(albumListId);
		title = bundle.getString("fragmentTitle");
		// A missing color extra gives 0, which as an ARGB int is fully transparent.
		int header_font = bundle.getInt("Header_Font");
		int header = bundle.getInt("Header"); 
		setContentView(LayoutIds.toolbarcontent);
		Toolbar toolbar = (Toolbar) findViewById(ResId.toolbar);
		TextView toolbar_title = toolbar.findViewById(ResId.toolbar_title);
		setSupportActionBar(toolbar);
		toolbar_title.setText( title);
		toolbar_title.setTextColor(header_font);
		toolbar_title.setTypeface(App.typeface);
		toolbar.setBackgroundColor(header);
		ActionBar actionBar = getSupportActionBar();
		// The back icon depends on the package name of the built app
		switch (AppUtils.getAppPackage(this)) 
        {
		// These cases fall through to the same left icon that the default uses; only the fitness
		// package gets a different icon, each scaled to 0.6 on both axes.
		case "com.example.mobilebuilder.manager":
			
			case "com.example.appbuilder.manager":
			case "com.example.demo.appbuilder":
			actionBar.setHomeAsUpIndicator(AppUtils.getScaledDrawable( getResources(), DrawableIds.left, 0.6f, 0.6f));
			break;    	
        case "com.example.sports.fitnessapp":
        	actionBar.setHomeAsUpIndicator(AppUtils.getScaledDrawable( getResources(), DrawableIds.stat_back, 0.6f, 0.6f));
        	break;
        default:
			actionBar.setHomeAsUpIndicator(AppUtils.getScaledDrawable( getResources(), DrawableIds.left, 0.6f, 0.6f));
    	}
		actionBar.setDisplayShowTitleEnabled(false);
	    
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(false);

		int pagerPosition = getIntent().getIntExtra(IntentKeys.POSITION, 0);


		String tag = ImagePagerFragment.class.getSimpleName();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

		if (fragment == null) {
			fragment = new ImagePagerFragment();
			// Arguments are set only on a new fragment; a restored one keeps its saved arguments.
			fragment.setArguments(getIntent().getExtras());
		}

		getSupportFragmentManager().beginTransaction()
				.replace(ResId.content, fragment, tag)
				.commit();

	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case android.R.id.home:
			onBackPressed();
		}
		// True is returned for every item, not only home.
		return true;
	}
	
}
