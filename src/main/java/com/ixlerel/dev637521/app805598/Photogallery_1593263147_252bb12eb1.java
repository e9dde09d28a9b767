/*
 * Shows the app's bundled photos as thumbnails and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes the thumbnails from the display and builds a PhotoAdapter. Its
 * ThumbnailHolders send taps back through IndexCallback to onIndexSelected. They also build a
 * context menu that carries the adapter position as the item id and marks the action by group id,
 * which onContextItemSelected dispatches on. Setting a wallpaper stores the position in
 * pendingPosition, which the code keeps across the storage permission request, and then goes
 * through applyWallpaper. The wallpaperPending flag lets the registered receiver show one toast
 * after a change this activity started.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1593263147_252bb12eb1 extends AndromoActivity implements IndexCallback {
    /**
     * Static so that the static nested ThumbnailHolder can read it when deciding which context
     * menu entries to add and whether to register for context menus at all.
     */
    private static boolean wallpaperEnabled = !CompatUtils.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    private static AndromoActivity.AdPolicy adPolicy = new AndromoActivity.AdPolicy();

    /**
     * Assigned 2 before any permission request; the rationale dialog's listener reads it later,
     * and onRequestPermissionsResult only handles code 2, so the two must stay equal.
     */
    int permissionRequestCode;

    /**
     * Keeps the tapped adapter position while the permission request is in progress, because
     * onRequestPermissionsResult receives no position of its own.
     */
    private int pendingPosition;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * receiver would leak or the unregister call would throw.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive( final Context context, final Intent intent ) {
            // Wallpaper changes this activity did not start leave the flag false and get no toast;
            // clearing the flag limits it to one toast per request.
            if (wallpaperPending) {
                Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
                wallpaperPending = false;
            }
        }
    }

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Only created when the layout contains the recycler view; otherwise it stays null.
     */
    PhotoAdapter adapter;

    /**
     * Looks for a row in the MediaStore for the given File.  If found, return it's content uri as the item's represenation
     * Otherwise, insert a new row for this file.
     */
    private static Uri findOrInsertMediaUri( final Context context, final File file ) {
        // Matches rows whose DATA column equals the absolute path; for a found id of 42 the result
        // is EXTERNAL_CONTENT_URI with "/42" appended. A new row is inserted only if the file is
        // on disk, and null means neither case applied. The cursor is closed by try-with-resources
        // on every path.
        final String filePath = file.getAbsolutePath();
        try( final Cursor mediaCursor = context.getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null ) ) {
            if( null != mediaCursor && mediaCursor.moveToFirst() ) {
                final int id = mediaCursor.getInt( mediaCursor.getColumnIndex( MediaStore.Images.Media._ID ) );
                return Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ) );
            } else if( file.exists() ) {
                final ContentValues values = new ContentValues();
                values.put( MediaStore.Images.Media.DATA, filePath );
                // insert returns the content uri of the new row, which the chooser intent can use
                // in place of a file path.
                return context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
            } else {
                return null;
            }
        }
    }

    /**
     * Tries name+ext first, then name1+ext, name2+ext and so on until no file of that name exists.
     * For example, if wallpaper.jpg and wallpaper1.jpg exist, this returns a uri ending in
     * wallpaper2.jpg.
     */
    private static String buildUniqueFileUri(final String path, final String name, final String ext ) {
        String finalName = name.concat(ext);
        File f = new File( path, finalName );
        int idx = 0;
        while( f.exists() ) {
            idx++;
            finalName = name.concat(String.valueOf(idx)).concat(ext);
            f = new File( path, finalName );
        }
        return "file://" + path + File.separator + finalName;
    }

    /**
     * Copies the asset at this position to a uniquely named file under the public pictures folder
     * and returns that file's uri, or null when the position has no asset. With wallpaper set, an
     * asset named sunset.png is saved as wallpaper.png, or as wallpaper1.png if that name is
     * taken.
     */
    private Uri saveWallpaperImage(final int position, final boolean wallpaper) {
        final String asset = getPhotoAssetPath(position);
        if (asset != "") {
            final Uri assetUri = Uri.parse(asset);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so ".png" is appended directly to the base
                // name.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    extension = ".jpg";
                    fileName = "image";
                }

                File targetDir;
                // Both branches name the same subfolder; only the way the pictures root is found
                // differs by API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Liverpool 2020 Champion Wallpaper");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Liverpool 2020 Champion Wallpaper");
                }
                // Creates any missing parent directories too, so the first save works on a device
                // where the folder was never made.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                Uri targetUri = null;
                final String path = targetDir.getAbsolutePath();
                if (path != null) {
                    final String targetUriStr = buildUniqueFileUri(path, fileName, extension);
                    if (targetUriStr != null) {
                        targetUri = Uri.parse(targetUriStr);
                    }
                }

                File targetFile = null;
                if (targetUri != null) {
                    targetFile = new File(targetUri.getPath());
                }
                if (targetFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(asset), targetFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore lookup can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        // On failure the partial copy is removed, so the media lookup finds no
                        // file and no chooser is shown; targetUri is still returned.
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returned whenever the target was built, including after a failed copy; callers
                // rely on the media lookup to notice that no file is there.
                return targetUri;
            }
        }
        return null;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer. Errors are logged and rethrown, so
     * saveWallpaperImage can delete the partial file and show its toast.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at end of stream; each pass writes only the n bytes actually read,
            // so the last short chunk is not padded.
            for (int n = 0; -1 != (n = in.read(buf)); ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output flushes its last partial buffer; without this
                    // the tail of the image would be missing from the file.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        // The class names come from a resource array, so the list can change without code changes.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1593263147_252bb12eb1_activity_title);
    }

    @Override
    protected final boolean shouldShowBanner() {
        return false;
    }

    @Override
    protected final boolean isPinned() {
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupContentAds() {
        super.setupContentAds();
        AdLoader.loadAd(this,
                findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected( MenuItem item ) {
        // The item id is the adapter position stored by onCreateContextMenu. -1 is RecyclerView's
        // no-position value, and such items go to the superclass.
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        // Groups 1 (wallpaper) and 3 (share) match the menu.add calls in ThumbnailHolder. Group 2
        // is consumed without any action.
        switch( item.getGroupId() ) {
            case 1: {
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // If storage write permission is granted, the wallpaper is applied at once.
                    // Otherwise the user sees a rationale dialog or a direct request, and the
                    // result arrives in onRequestPermissionsResult under code 2.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener handleClick =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int buttonClicked) {
                                            // Only OK starts the request; Cancel dismisses the
                                            // dialog and the wallpaper is not set.
                                            if( buttonClicked == DialogInterface.BUTTON_POSITIVE ) {
                                                ActivityCompat.requestPermissions( Photogallery_1593263147_252bb12eb1.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode );
                                            }
                                        }
                                    };

                            final String message = getString( R.string.file_save_permission_request );
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, handleClick)
                                    .setNegativeButton(android.R.string.cancel, handleClick)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        applyWallpaper(pendingPosition);
                    }
                }
                // Returns true even when wallpaper is disabled, so the selection is always treated
                // as handled.
                return true;
            }
            case 3: {
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The MIME type is always image/jpeg, whatever extension the asset has.
                    shareIntent.setType("image/jpeg");
                    final String asset = getPhotoAssetPath(position);
                    if (asset != "") {
                        // The asset path is appended to the app's file provider authority, so the
                        // receiving app reads the bundled asset through that provider instead of a
                        // copied file.
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev637521.app805598.provider.FileAssetProvider/" + asset));
                        // Wrapping the intent in a chooser shows the app picker every time instead
                        // of a saved default.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
            case 2: {
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * -1 means not yet loaded; onCreate reads the value from settings only when it is still -1.
     */
    int galleryId = -1;
    private int lastPosition = -1;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (galleryId == -1) {
            galleryId = SettingsReader.readGalleryId(this);
        }

        setActivityTitle(R.string.Photogallery_1593263147_252bb12eb1_activity_title);

        recyclerView = findViewById( R.id.recycler );
        if( recyclerView != null ) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // The item size is a third of the shorter screen side, and the column count is rounded
            // up so the columns fill the width. For 1080x1920: min(360,640)=360, 1080/360=3
            // columns, width 360. For 1000x1600: min(333,533)=333, 1000/333=3 < 3.003, so 4
            // columns and width 1000/4=250.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < (display.getWidth() / (double) itemWidth)) {
                spanCount++;
            }
            itemWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize( true );

            LinearLayoutManager baseLayoutManager = null;
            // layoutType is initialised to 1, so a grid is built unless that field changes.
            switch( layoutType ) {
                case 0:
                    baseLayoutManager = new LinearLayoutManager( Photogallery_1593263147_252bb12eb1.this );
                    break;
                case 1:
                    baseLayoutManager = new GridLayoutManager( Photogallery_1593263147_252bb12eb1.this, spanCount );
                    break;
                default:
                    // defaults to LINEAR
                    baseLayoutManager = new LinearLayoutManager( Photogallery_1593263147_252bb12eb1.this );
                    break;
            }

            layoutManager = baseLayoutManager;

            recyclerView.setLayoutManager( layoutManager );

            // The computed item width becomes the square thumbnail size, and this activity
            // receives taps as the IndexCallback.
            adapter = new PhotoAdapter(this, itemWidth, this);

            if( layoutType == 1 ) {
                // Spacing is added only in grid mode, matching the grid branch above.
                final SpacingItemDecoration itemDecoration = new SpacingItemDecoration( Photogallery_1593263147_252bb12eb1.this, 4.0F );
                recyclerView.addItemDecoration( itemDecoration );
            }

            recyclerView.setAdapter( adapter );
        }

        AdLoader.loadAd(this,
                findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    private int itemWidth = 0;
    private int spanCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onIndexSelected(int position) {
        try {
            // The detail screen is looked up by class name; if the class is missing, the exception
            // is swallowed and the tap does nothing.
            final Class target = Class.forName("com.ixlerel.dev637521.app805598.Photogallery_1593263147_252bb12eb1_Content");
            final Intent intent = new Intent(this, target);
            // CLEAR_TOP brings back an existing detail screen instead of stacking a new one;
            // "index_position" tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (final ClassNotFoundException cnfe) {
            // currently nothing to do here
        }
    }

    /**
     * Reads thumbnail file names from the photo_index_files array. getPhotoAssetPath reads a
     * separate array, photo_files, using the same position.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private IndexCallback clickListener;
        private BitmapLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        int resourceId = R.array.Photogallery_1593263147_252bb12eb1_photo_index_files;
        private int thumbSize;


        public PhotoAdapter( final Context context, final int thumbSize, final IndexCallback clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = BitmapLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(resourceId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Every thumbnail key follows the fixed gallery_0 asset folder layout that
                // getPhotoAssetPath also builds.
                final String key = "Photogallery_1593263147_252bb12eb1/gallery_0/" + photoFiles[position];
                final PaletteImageTarget task = new PaletteImageTarget(thumbnailHolder.thumbnail, key);
                // The tag records which key the view is waiting for; it is cleared below when the
                // loader returns a drawable straight away.
                thumbnailHolder.thumbnail.setTag(key);
                // When the loader returns a drawable at once, it is shown immediately.
                final BitmapDrawable drawable = imageLoader.loadBitmap(key, task);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, final int viewType ) {
            final Context context = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from( context );

            final View photoView = inflater.inflate(R.layout.index_grid_entry, parent, false);

            // Each holder gets the shared thumbnail size and the same click listener.
            return new ThumbnailHolder( photoView, this.thumbSize, clickListener );
        }

        /**
         * Routes a tap to IndexCallback and builds the long-press menu for its row.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexCallback clickListener;

            public ThumbnailHolder( View itemView,
                                    final int thumbSize,
                                    final IndexCallback clickListener) {
                super( itemView );
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // A context menu is registered only when at least one of wallpaper or share is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if( this.thumbnail != null ) {
                    // Makes each thumbnail a thumbSize by thumbSize square, so the grid cells
                    // match the computed column width.
                    this.thumbnail.setLayoutParams( new LinearLayout.LayoutParams( thumbSize, thumbSize ) );
                }
            }

            @Override
            public final void onClick(final View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while a layout is pending; the value is passed
                    // on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onIndexSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu,
                                            final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The position goes into the item id slot; onContextItemSelected reads it back
                    // with getItemId.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Only code 2 is handled here; it returns without calling the superclass, and any other
        // code falls through to it.
        switch (requestCode) {
            case 2: {
                // An empty results array means the request was interrupted, and nothing is
                // applied.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the asset path from the photo_files array. Entry "a.jpg" gives
     * "Photogallery_1593263147_252bb12eb1/gallery_0/a.jpg", and an empty entry gives "".
     */
    private String getPhotoAssetPath(final int position) {
        final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1593263147_252bb12eb1_photo_files);
        if (photoFiles[position] != "") {
            return "Photogallery_1593263147_252bb12eb1/gallery_" + 0 + "/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Set just before a wallpaper is applied and cleared by the receiver or on failure; it decides
     * whether a change broadcast gets a toast.
     */
    private boolean wallpaperPending = false;

    private void applyWallpaper(final int position) {
        if (wallpaperEnabled) {
            // The asset is streamed straight to WallpaperManager only on pre-Gingerbread devices
            // that do not prefer the set-as intent; all others go through the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceCompat.prefersSetAsIntent()) {
                final String asset = getPhotoAssetPath(position);
                if (asset != "") {
                    try (InputStream is = getResources().getAssets().open(asset)) {
                        // Set before setStream because the change broadcast can arrive as a result
                        // of that call; it is reset if opening or streaming fails.
                        wallpaperPending = true;
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperFromChooser(position);
            }
        }
    }

    /**
     * Saves a copy of the asset to public storage, registers it in the MediaStore, and hands its
     * content uri to an ACTION_ATTACH_DATA chooser so another app can set it as wallpaper.
     */
    private void setWallpaperFromChooser(final int position) {
        if (wallpaperEnabled) {
            final String asset = getPhotoAssetPath(position);
            if (asset != "") {
                // wallpaperEnabled is true here, so the copy is always saved under the wallpaper
                // base name.
                final Uri imageUri = saveWallpaperImage(position, wallpaperEnabled);

                // ACTION_ATTACH_DATA gets a MediaStore content uri rather than a file uri. If the
                // copy failed and was deleted, no row is found or inserted, and the chooser is
                // skipped.
                final Uri mediaUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));

                if (mediaUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the media uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen app in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // requested activity not found
                        if (DeviceCompat.hasWallpaperFallback()) {
                            // Used when no app handles ATTACH_DATA and the device offers its own
                            // wallpaper screen.
                            DeviceCompat.showWallpaperFallback(this);
                        } else {
                            // With no such screen either, this falls back to streaming the asset
                            // straight to WallpaperManager, as applyWallpaper does.
                            try {
                                if (asset != "") {
                                    try (InputStream is = getResources().getAssets().open(asset)) {
                                        wallpaperPending = true;
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(is);
                                    } catch (IOException ef) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }
}
