/*
 * Builds one viewer page from its arguments alone: the asset path, title, caption, caption flag
 * and viewer settings all travel in the Bundle, so the fragment manager can rebuild the page with
 * no outside state. onCreateView starts the bitmap load, hides an empty title and applies the
 * caption state without animation. setCaptionVisible later changes the flag and applies it again,
 * with or without a fade, while the view exists. captionView is held only from onCreateView to
 * onDestroyView.
 */
package com.ixlerel.dev637521.app805598;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo with its title and caption over a shadow.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys: newInstance sets them all once, and setCaptionVisible rewrites only
     * ARG_CAPTIONS_VISIBLE afterwards.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    private static final String ARG_SETTINGS = "settings";

    private TextView captionView;

    /**
     * onCreateView reads every value from these arguments, so pages are created here rather than
     * through the bare constructor.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ViewerSettings settings) {
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        args.putSerializable(ARG_SETTINGS, settings);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        view.findViewById(R.id.text_layout).setBackgroundDrawable(ShadowDrawables.getShadowDrawable());

        final String assetPath = args.getString(ARG_ASSET_PATH);
        final PhotoView photoView = view.findViewById(R.id.photo);
        // Tagged with its asset path, so code that gets only the view, such as the activity's
        // context menu registered below, can tell which asset it shows.
        photoView.setTag(assetPath);
        BitmapLoader.create(getActivity()).loadBitmap(assetPath, new PaletteImageTarget(photoView, assetPath));
        getActivity().registerForContextMenu(photoView);

        final TextView titleView = view.findViewById(R.id.title);
        // The text is set even when it is empty; the check below then collapses the view so it
        // takes no room.
        titleView.setText(args.getString(ARG_TITLE));
        if (StringUtils.isNullOrEmpty(args.getString(ARG_TITLE))) {
            titleView.setVisibility(View.GONE);
        }
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No fade on creation, so a page that is new or rebuilt shows its caption state at once.
        showCaption(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setCaptionVisible only updates the arguments and leaves the
        // destroyed view alone.
        captionView = null;
    }

    /**
     * The state is kept in the arguments, so a page whose view is not made yet applies it later.
     */
    public void setCaptionVisible(boolean show, boolean userVisible) {
        // Written even while the view exists, so a view made again later shows the same state.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, show);
        if (captionView != null) {
            showCaption(userVisible);
        }
    }

    /**
     * Applies the state at once, or fades over the settings' duration when the user sees it. A
     * fade-out ends GONE.
     */
    private void showCaption(boolean fade) {
        final Bundle args = getArguments();
        // A caption shows only when the flag is on and the caption has text; a flag of true with
        // an empty caption still gives GONE.
        final boolean show = args.getBoolean(ARG_CAPTIONS_VISIBLE) && !StringUtils.isNullOrEmpty(args.getString(ARG_CAPTION));
        // Drops any fade still attached to the view before the new state is applied.
        captionView.clearAnimation();
        if (!fade) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        final Animation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        // The duration comes from the settings carried in the arguments, so no context is needed
        // here.
        animation.setDuration(((ViewerSettings) args.getSerializable(ARG_SETTINGS)).captionFadeDuration);
        if (show) {
            // Made visible before the fade-in starts, since a GONE view is not drawn and its fade
            // would not be seen.
            captionView.setVisibility(View.VISIBLE);
        } else {
            // During a fade-out the view stays visible; the listener gets the view so that the end
            // state can be applied when the animation finishes.
            animation.setAnimationListener(new VisibilityAnimationListener(captionView));
        }
        // Posted to the view's queue rather than started here, so it runs on a later pass of the
        // UI loop, after the visibility change.
        captionView.post(new AnimationStarter(captionView, animation));
    }
}
