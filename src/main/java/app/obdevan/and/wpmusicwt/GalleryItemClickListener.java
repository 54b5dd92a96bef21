/*
 * Returns the picked gallery image path to the caller. It saves the path under the lastimg
 * preference, closes any child activity started with request code 900, sets an OK result with the
 * path as fileurl and finishes.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumImageGallery owner;

    GalleryItemClickListener(AlbumImageGallery albumImageGallery) {
        owner = albumImageGallery;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        owner.preferences.edit().putString("lastimg", owner.imageAdapter.imagePaths[position]).commit();
        owner.finishActivity(900);
        final Intent intent = new Intent();
        intent.putExtra("fileurl", owner.imageAdapter.imagePaths[position]);
        // When the activity has a parent, the result is set on the parent instead of on this
        // activity.
        if (owner.getParent() == null)
            owner.setResult(Activity.RESULT_OK, intent);
        else
            owner.getParent().setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }
}
