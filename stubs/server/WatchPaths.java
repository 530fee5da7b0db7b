/*
 * Stand-in for the app's backend (see Backend): the paths of watch settings: the overview, unbinding, the holder's profile, emergency contacts, family numbers.
 * What they keep is in Store.
 */
package server;

final class WatchPaths {

	static void add() {
	}
}
