/*
 * A swipeable photo viewer: a ViewPager backed by PhotoPagerAdapter creates one
 * PhotoViewerFragment per entry in the photo-file string array, taking each title and caption from
 * parallel arrays at the same index. Caption visibility is shared state. It is saved and restored
 * under "CaptionState", pushed to fragments as pages scroll or are selected, and broadcast through
 * the adapter's weak fragment references when the captions item is toggled. Sharing copies the
 * current photo asset into the app's files directory and offers it through a FileProvider Uri.
 * Setting a wallpaper first passes a storage permission check. It then either streams the asset
 * straight to WallpaperManager or exports it to a Pictures subfolder, resolves a MediaStore Uri
 * and opens an attach-data chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a toast when a wallpaper change arrives while wallpaperSetPending is set.
 */
package com.ixlerel.dev637521.app805598;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1593263147_252bb12eb1_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Context menu group ids; onCreateContextMenu adds every item with id 0, so
	 * onContextItemSelected tells the items apart by group id alone.
	 */
	private static final int PHOTO_CONTEXT_GROUP_WALLPAPER = 1;
	private static final int PHOTO_CONTEXT_GROUP_CAPTION = 2;
	private static final int PHOTO_CONTEXT_GROUP_SHARE = 3;

	/**
	 * Static, so one policy object is shared by every instance of this activity; isPinned queries
	 * it with the key "none".
	 */
	private static AndromoActivity.AdPolicy adPolicy = new AndromoActivity.AdPolicy();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;

	/**
	 * Set to 2 in checkStoragePermission, matching the case 2 branch of
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	/**
	 * An inner class reading the activity's wallpaperSetPending flag; it clears the flag after
	 * toasting, so a change this activity did not start, or a repeated broadcast, shows nothing.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps each position to the fragment most recently instantiated there; weak references
		 * keep the adapter from holding fragments the FragmentManager has discarded.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			// Read fresh from resources on every call; the titles and captions arrays must be at
			// least this long, because getItem indexes them with the same position.
			return getResources().getStringArray(R.array.Photogallery_1593263147_252bb12eb1_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources resources = getResources();
			if (resources != null)
			{
				String[] fileNames = resources.getStringArray(R.array.Photogallery_1593263147_252bb12eb1_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Photogallery_1593263147_252bb12eb1_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1593263147_252bb12eb1_photo_captions);
				if (fileNames != null && photoTitles != null && photoCaptions != null)
				{
					// Uses the same folder prefix as getPhotoAssetPath, with caption state and
					// viewer settings taken as they are at creation time, so a page built later
					// starts with the current caption setting.
					return PhotoViewerFragment.newInstance("Photogallery_1593263147_252bb12eb1/gallery_0/" + fileNames[position], photoTitles[position], photoCaptions[position], captionsVisible, viewerSettings);
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// FragmentStatePagerAdapter returns the fragment it already holds for this position,
			// or builds a new one through getItem, so refreshPhotoFragment can call this without
			// creating duplicates.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null)
			{
				PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null)
				{
					// The old reference is cleared before it is replaced, so a stale entry never
					// yields an earlier fragment.
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
			}

			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			// The map entry stays after clearing; its get() then returns null, which the captions
			// loop in onOptionsItemSelected skips.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
			{
				ref.clear();
			}
		}
	}

	/**
	 * Gates reading the "index_position" extra in onCreate to choose the starting page.
	 */
	private boolean restoreIndexEnabled = true;

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a drag both the current and the next page can be on screen, so both get the
		// caption state; position + 1 past the last page is rejected by the bounds check in
		// refreshPhotoFragment.
		refreshPhotoFragment(position, captionsVisible, false);
		refreshPhotoFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		pager.currentView = null;
		refreshPhotoFragment(position, captionsVisible, false);
	}

	/**
	 * Bounds-checks the position, fetches or creates that page's fragment through instantiateItem,
	 * and passes the flags on; userVisible is true only when called from the captions menu toggle.
	 */
	private void refreshPhotoFragment(int position, boolean showCaptions, boolean userVisible)
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null)
			{
				fragment.setCaptionVisible(showCaptions, userVisible);
			}
		}
	}

	/**
	 * Built in onCreate and handed to each fragment that getItem creates; it is still null before
	 * onCreate.
	 */
	private ViewerSettings viewerSettings = null;

	private boolean shareEnabled = true;

	/**
	 * Besides setting the starting caption state, this decides in onCreateOptionsMenu whether the
	 * captions item stays in the menu.
	 */
	private boolean captionsDefault = false;

	private boolean captionsVisible = captionsDefault;

	@Override
	protected final boolean isWallpaperFixed()
	{
		return true;
	}

	/*
	 * Shows a confirmation to the user once the system reports that the wallpaper has changed.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Set to true just before each setStream call and reset on IOException, so only a change this
	 * activity requested produces the success toast.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Evaluated once when the activity is constructed; it hides the wallpaper menu items and turns
	 * both wallpaper paths into no-ops.
	 */
	private boolean wallpaperEnabled = !CompatUtils.isWallpaperUnsupported();

	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Photogallery_1593263147_252bb12eb1_activity_title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setActivityTitle(R.string.Photogallery_1593263147_252bb12eb1_activity_title);

		if (savedInstanceState != null)
		{
			// A saved bundle that lacks the key gives true, unlike a fresh start, which uses
			// captionsDefault.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsVisible = captionsDefault;
		}

		viewerSettings = ViewerSettings.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver is live for the activity's
		// whole lifetime.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; for example, a density of 2.0 gives
		// 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (restoreIndexEnabled)
		{
			final Bundle bundle = getIntent().getExtras();
			int position = -1;
			if (bundle != null)
			{
				position = bundle.getInt("index_position", -1);
			}

			// -1 marks a missing extra; a given position is shown at once, without a scroll
			// animation.
			if (position != -1)
			{
				pager.setCurrentItem(position, false);
			}
		}

		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// setupContentAds loads into this same layout as well.
		AdLoader.loadAd(this, adLayout, AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected final boolean isPinned()
	{
		return adPolicy.isEnabled(this, "none");
	}

	@Override
	protected final void initContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public final int getThemeResId()
	{
		// Swaps the two Unpinned detail themes for their Pinned counterparts; any other theme is
		// returned unchanged.
		int theme = super.getThemeResId();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
		{
			theme = R.style.DetailOverrides_PinnedNoImage;
		}

		return theme;
	}

	@Override
	public final void setupContentAds()
	{
		super.setupContentAds();

		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdSettings.AdPlacement.CONTENT);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Runs after onCreate, so the caption state read there is set again from the same key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	private String getPhotoAssetPath(int position)
	{
		// Returns "" for an out-of-range position; every caller checks for that value and then
		// does nothing or returns null.
		String[] fileNames = getResources().getStringArray(R.array.Photogallery_1593263147_252bb12eb1_photo_files);
		if (position >= 0 && position < fileNames.length)
		{
			if (fileNames[position] != "")
			{
				return "Photogallery_1593263147_252bb12eb1/gallery_0/" + fileNames[position];
			}
		}
		return "";
	}

	private void showConfirmDialog(String message, DialogInterface.OnClickListener listener)
	{
		// Both buttons share one listener, which checks the button id itself.
		new android.support.v7.app.AlertDialog.Builder(Photogallery_1593263147_252bb12eb1_Content.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	/**
	 * With permission already granted, the current page is set as wallpaper at once. Otherwise a
	 * request is made, preceded by a rationale dialog when the system asks for one, and the result
	 * arrives in onRequestPermissionsResult.
	 */
	private void checkStoragePermission()
	{
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(Photogallery_1593263147_252bb12eb1_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1593263147_252bb12eb1_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Photogallery_1593263147_252bb12eb1_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				});
			}
			else
			{
				ActivityCompat.requestPermissions(Photogallery_1593263147_252bb12eb1_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		else
		{
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// The direct stream path is used only below Gingerbread, and only when
			// DeviceCompat.prefersSetAsIntent() returns false; every other case goes through the
			// chooser in launchSetAsIntent.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceCompat.prefersSetAsIntent())
			{
				String photofileName = getPhotoAssetPath(index);
				if (photofileName != "")
				{
					// The pending flag is raised before setStream so the broadcast it causes is
					// recognised; try-with-resources closes the asset stream afterwards.
					try (InputStream photoStream = getResources().getAssets().open(photofileName))
					{
						wallpaperSetPending = true;
						WallpaperManager.getInstance(Photogallery_1593263147_252bb12eb1_Content.this).setStream(photoStream);
					}
					catch (IOException e)
					{
						wallpaperSetPending = false;
						Toast.makeText(Photogallery_1593263147_252bb12eb1_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				launchSetAsIntent(index);
			}
		}
	}

	/**
	 * Exports the photo and offers it to the apps that can use it, e.g. as wallpaper.
	 * 
	 * @param position
	 *            index of the photo in the gallery
	 */
	private void launchSetAsIntent(int position)
	{
		if (wallpaperEnabled)
		{
			final String photofileName = getPhotoAssetPath(position);
			if (photofileName == "")
			{
				return;
			}

			Uri photoFile = null;

			photoFile = exportPhotoToPictures(position, wallpaperEnabled);

			// Return URL for Media Store
			final File pictureFile = new File(photoFile.getPath());
			// Replaces the file Uri with a MediaStore content Uri, found by lookup or created by
			// insert; this is null when the file does not exist.
			photoFile = getMediaStoreUri(this, pictureFile);

			if (photoFile != null)
			{
				Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				setIntent.setDataAndType(photoFile, "image/*");
				setIntent.putExtra("mimeType", "image/*");

				// Lets the app chosen in the chooser read the content Uri.
				setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				String setAsChooserTitle = getString(R.string.set_as_chooser_title);
				Intent chooser = Intent.createChooser(setIntent, setAsChooserTitle);
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try
				{
					startActivity(chooser);
				}
				catch (ActivityNotFoundException anf)
				{
					// When no activity handles the chooser, a device-specific fallback is shown if
					// DeviceCompat has one; otherwise the asset is streamed to WallpaperManager as
					// on the direct path.
					if (DeviceCompat.hasWallpaperFallback())
					{
						DeviceCompat.showWallpaperFallback(this);
					}
					else
					{
						try
						{
							if (photofileName != "")
							{
								try (InputStream photoStream = getResources().getAssets().open(photofileName))
								{
									wallpaperSetPending = true;
									WallpaperManager.getInstance(Photogallery_1593263147_252bb12eb1_Content.this).setStream(photoStream);
								}
								catch (IOException e)
								{
									wallpaperSetPending = false;
									Toast.makeText(Photogallery_1593263147_252bb12eb1_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException npe)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * @param src
	 *            asset file descriptor
	 * @param dst
	 *            file to be created
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException
	{
		InputStream istream = null;
		OutputStream ostream = null;
		try
		{
			// Copies in 8 KB chunks; an IOException is logged and rethrown, and the finally block
			// closes whichever streams were opened.
			byte[] buffer = new byte[8192];
			istream = new BufferedInputStream(src.createInputStream());
			ostream = new BufferedOutputStream(new FileOutputStream(dst));
			int count;
			while ((count = istream.read(buffer)) != -1)
			{
				ostream.write(buffer, 0, count);
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		finally
		{
			try
			{
				if (istream != null)
					istream.close();
				if (ostream != null)
					ostream.close();
			}
			catch (IOException ioe2)
			{
				ioe2.printStackTrace();
				throw ioe2;
			}
		}
	}

	private Uri exportPhotoToPictures(int position, boolean isSetWallpaper)
	{
		// Saving Wallpaper
		String photofileName = getPhotoAssetPath(position);
		if (photofileName == "")
		{
			return null;
		}

		Uri photoFile = null;
		Uri imageUri = Uri.parse(photofileName);
		if (imageUri != null)
		{
			// For an asset path such as folder/gallery_0/beach.jpg this is beach.jpg.
			final String imageFileName = imageUri.getLastPathSegment();
			// The extension keeps its dot, e.g. "beach.jpg" gives ".jpg".
			String extension = imageFileName.substring(imageFileName.lastIndexOf("."));
			String prefix = imageFileName;
			// On the wallpaper path, as from launchSetAsIntent, the copy is named "wallpaper" plus
			// the asset's extension, for example wallpaper.jpg before uniqueFilePath adds a
			// number.
			if (isSetWallpaper)
			{
				prefix = "wallpaper";
				if (imageFileName != null && !"".equals(imageFileName))
				{
					extension = imageFileName.substring(imageFileName.lastIndexOf("."));
				}
				else
				{
					extension = ".jpg";
				}
			}
			else if (imageFileName == null || "".equals(imageFileName))
			{
				prefix = "image";
				extension = ".jpg";
			}

			// Obtain a reference to the directory, creating one if needed
			final File directory;
			// Froyo and later use the platform's public Pictures directory; older versions build
			// the same Pictures path by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Liverpool 2020 Champion Wallpaper");
			}
			else
			{
				directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Liverpool 2020 Champion Wallpaper");
			}
			if (!directory.exists())
			{
				directory.mkdirs();
			}

			final File pictureFile;

			final String directoryLocation = directory.getAbsolutePath();
			String filePath = null;
			if (directoryLocation != null)
			{
				filePath = uniqueFilePath(directoryLocation, prefix, extension);
			}

			if (filePath != null)
			{
				photoFile = Uri.parse(filePath);
				if (photoFile != null)
				{
					pictureFile = new File(photoFile.getPath());
				}
				else
				{
					pictureFile = null;
				}
			}
			else
			{
				pictureFile = null;
			}

			if (pictureFile != null)
			{
				try
				{
					copyAssetToFile(getResources().getAssets().openFd(photofileName), pictureFile);

					// Asks the media scanner to index the new file; getMediaStoreUri inserts a row
					// itself if the scan has not finished by then.
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFile);
					sendBroadcast(scanIntent);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					// A partial copy is removed, so the media store lookup finds no file and no
					// intent is sent.
					pictureFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		return photoFile;
	}

	/**
	 * Tries prefix + suffix, then inserts 1, 2, … before the suffix until no file exists; for
	 * example, with wallpaper.jpg and wallpaper1.jpg taken, the result ends in wallpaper2.jpg.
	 */
	private static String uniqueFilePath(String directoryLocation, String filePrefix, String fileSuffix)
	{
		int tryCount = 0;
		String tryFileName = filePrefix + fileSuffix;

		File candidate = new File(directoryLocation, tryFileName);
		while (candidate.exists())
		{
			tryCount++;
			tryFileName = filePrefix + tryCount + fileSuffix;
			candidate = new File(directoryLocation, tryFileName);
		}

		return "file://" + directoryLocation + File.separator + tryFileName;
	}

	private static Uri getMediaStoreUri(Context context, File file)
	{
		final int id;

		String filePath = file.getAbsolutePath();
		// Looks for an images row whose DATA column equals the absolute path; try-with-resources
		// closes the cursor on every return.
		try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath },
				null))
		{
			if (cursor != null && cursor.moveToFirst())
			{
				id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				// A match gives the collection Uri with the row id appended, for example
				// .../images/media/42.
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if (file.exists())
			{
				// The file exists but is not indexed yet, so a row holding just its path is
				// inserted and the new Uri is returned.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Copies the asset into the app's private files directory under a name made of the current
	 * time in milliseconds plus the asset's extension, then shares it through the FileProvider
	 * authority "<package>.provider". Any exception gives null, so no chooser is shown.
	 */
	private Intent createShareIntent(int position)
	{
		Intent shareIntent = null;
		if (shareEnabled)
		{
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			final String photofileName = getPhotoAssetPath(position);
			if (photofileName == "")
			{
				return null;
			}

			final String extension = photofileName.substring(photofileName.lastIndexOf("."));
			final File file = new File(this.getFilesDir(), System.currentTimeMillis() + extension);

			try (InputStream in = getAssets().open(photofileName); FileOutputStream out = new FileOutputStream(file))
			{
				// copy the asset into the file
				final byte[] buffer = new byte[1024];
				int read;
				// Copies in 1 KB chunks until read reports no more bytes.
				while ((read = in.read(buffer, 0, 1024)) > 0)
				{
					out.write(buffer, 0, read);
				}

				Uri shareUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return shareIntent;
	}

	private Intent createShareChooser(int position)
	{
		Intent chooser = null;
		if (shareEnabled)
		{
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null)
			{
				// Null when sharing is off or the copy failed; callers check before starting it.
				chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return chooser;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// The captions item is removed when captions start hidden, and the wallpaper item when
			// wallpaper is unsupported.
			if (!captionsDefault)
			{
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			// Share is added in code instead of the menu resource, always shown as an action with
			// an icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int itemId = item.getItemId();
		switch (itemId)
		{
			case R.id.set_as_wallpaper:
				checkStoragePermission();
				return true;

			case R.id.share:
				final Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null)
				{
					startActivity(shareChooser);
				}
				return true;

			case R.id.captions:
				// The current page is refreshed with userVisible true; other live pages are
				// reached through the weak references, and pages not yet created pick up the new
				// state in getItem.
				captionsVisible = !captionsVisible;
				final int pos = pager.getCurrentItem();

				refreshPhotoFragment(pos, captionsVisible, true);

				for (int i = 0, count = pagerAdapter.getCount(); i < count; i++)
				{
					// only fragments that are still alive are updated
					final WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					final PhotoViewerFragment fragment = (PhotoViewerFragment) (ref != null ? ref.get() : null);
					if ((i != pos) && fragment != null)
					{
						fragment.setCaptionVisible(captionsVisible, false);
					}

				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;

		int position = pager.getCurrentItem();
		// Guards against a pager position of -1 before any group is handled.
		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case PHOTO_CONTEXT_GROUP_SHARE:
					if (shareEnabled)
					{
						final Intent shareIntent = createShareChooser(position);
						if (shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					handled = true;
					break;
				case PHOTO_CONTEXT_GROUP_WALLPAPER:
					if (wallpaperEnabled)
					{
						checkStoragePermission();
					}
					handled = true;
					break;
				case PHOTO_CONTEXT_GROUP_CAPTION:
					handled = true;
					break;
			}
		}
		// Items from any other group go to the superclass.
		return handled || super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled)
		{
			menu.add(PHOTO_CONTEXT_GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled)
		{
			menu.add(PHOTO_CONTEXT_GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// Only one permission is requested, so only the first result is checked; on denial
				// nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(pager.getCurrentItem());
				}
			}
			break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
