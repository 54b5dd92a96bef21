/*
 * Caches the title and artist views of one genre-member row; GenreMembersAdapter stores it as the
 * row's tag.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class MemberRowHolder {
	TextView	title;
	TextView	artist;

	final GenreMembersAdapter owner;
	
	MemberRowHolder(GenreMembersAdapter owner){
		this.owner = owner;
	}
}
