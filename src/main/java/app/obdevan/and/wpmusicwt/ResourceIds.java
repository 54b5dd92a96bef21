/*
 * An empty class with no members.
 */
package app.obdevan.and.wpmusicwt;

public final class ResourceIds {
}
