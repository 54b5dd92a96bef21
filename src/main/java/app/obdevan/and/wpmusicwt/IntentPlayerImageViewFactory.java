/*
 * Supplies the views a ViewSwitcher alternates between. Each call makes a fresh ImageView that
 * fills its FrameLayout parent and scales its image to fit while keeping the aspect ratio.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class IntentPlayerImageViewFactory implements ViewSwitcher.ViewFactory {
    private final PlayerActivityIntent activity;

    IntentPlayerImageViewFactory(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final View makeView() {
        ImageView imageView = new ImageView(
                activity.getApplicationContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // MATCH_PARENT on both axes makes each image cover the whole switcher area.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
