/*
 * Starts loading the next page of groups from scroll events, using paging fields shared on
 * SCloudHome. When the total item count k grows past groupPageStart, it clears hasMoreGroups and
 * stores k. When the last row is near and groupOffset is below groupPageStep, it shows loadingBar
 * and runs a GroupsLoadTask with the incremented offset.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AbsListView;

final class PagedScrollListener implements AbsListView.OnScrollListener {

    final SCloudHome home;

    PagedScrollListener(SCloudHome scloudhome)
    {
        home = scloudhome;
    }

    // Starts loading the next page of groups when the end of the list comes near
    public final void onScroll(AbsListView absListView, int i, int j, int k)
    {
        if(home.hasMoreGroups && k > home.groupPageStart)
        {
            home.hasMoreGroups = false;
            home.groupPageStart = k;
        }
        // i is the first visible row, j the visible count and k the total; e.g. k 40, j 8 and
        // groupPageSize 5 start a load once i reaches 27.
        if(!home.hasMoreGroups && k - j <= i + home.groupPageSize && home.groupOffset < home.groupPageStep)
        {
            home.loadingGroups = false;
            home.loadingBar.setVisibility(View.VISIBLE);
            GroupsLoadTask groupstask = new GroupsLoadTask(home);
            Integer ainteger[] = new Integer[1];
            int l = ++home.groupOffset;
            ainteger[0] = Integer.valueOf(l);
            groupstask.execute(ainteger);
            // Setting this back to true blocks another load until the list grows beyond
            // groupPageStart.
            home.hasMoreGroups = true;
        }
    }

    public final void onScrollStateChanged(AbsListView absListView, int i)
    {
    }
}
