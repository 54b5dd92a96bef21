package app.obdevan.and.wpmusicwt;

/**
 * Shared helpers of the music library screens.
 */
public final class MusicLibraryUtils {

	/** The jump grid's letters: "#" for names that start with no letter, then a to z. */
	public static final String[] alphabetIndex = { "#", "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };

	/** Whether the lists show letter header bars (setting showjumptile_check). */
	public static boolean enabled = true;

	private MusicLibraryUtils() {
	}

	/** The index letter of a name: its first letter in lower case, or "#" when it starts with none. */
	public static String getIndexLetter(final String name) {
		if (name == null || name.trim().length() == 0) return "#";
		final char first = Character.toLowerCase(name.trim().charAt(0));
		return first >= 'a' && first <= 'z' ? String.valueOf(first) : "#";
	}
}
