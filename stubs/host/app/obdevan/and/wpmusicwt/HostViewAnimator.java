// The host's view animator (a stand-in for Robolectric's): Android's own code, since Robolectric's counts the shown child apart from the one that a TextSwitcher or ViewSwitcher fills next.
package app.obdevan.and.wpmusicwt;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Implements nothing: ViewAnimator's own showNext, setDisplayedChild and getCurrentView run. */
@Implements(ViewAnimator.class)
public class HostViewAnimator extends ShadowViewGroup {
}
