/*
 * Handles a choice from a copy menu for a track row. Item 0 copies the row1 text, item 1 copies
 * the row2 text and item 2 copies the albumName held by the activity reached through owner.owner.
 * Each copy is followed by a short confirmation toast.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class CopyItemListener implements DialogInterface.OnClickListener {
    final RemoteTrackLongClickListener owner;
    private final View rowView;

    CopyItemListener(RemoteTrackLongClickListener album, View view) {
        owner = album;
        rowView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any which value other than 0, 1 or 2 matches no case and copies nothing.
        switch (which) {
            case 0:
                String trackTitle = ((TextView) rowView.findViewById(R.id.row1)).getText().toString();
                // The activity two levels up supplies the clipboard service, the context for the
                // toast and its string.
                ClipboardManager clipboard = (ClipboardManager) owner.owner.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(trackTitle);
                WPToast.makeText(owner.owner.getApplicationContext(), owner.owner.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                String artistName = ((TextView) rowView.findViewById(R.id.row2)).getText().toString();
                clipboard = (ClipboardManager) owner.owner.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(artistName);
                WPToast.makeText(owner.owner.getApplicationContext(), owner.owner.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                clipboard = (ClipboardManager) owner.owner.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(owner.owner.albumName);
                WPToast.makeText(owner.owner.getApplicationContext(), owner.owner.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
