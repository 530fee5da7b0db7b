/*
 * Stand-in for the app's backend (see Backend): the paths of binding a watch, the watch's users, and messages.
 * What they keep is in Store.
 */
package server;

final class BindPaths {

	static void add() {
	}
}
