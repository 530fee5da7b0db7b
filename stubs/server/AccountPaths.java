/*
 * Stand-in for the app's backend (see Backend): the paths of the account screens: settings menu, update check, about, help, password, profile, feedback.
 * What they keep is in Store.
 */
package server;

final class AccountPaths {

	static void add() {
		Backend.path("user/yonghu", Backend.logged((q, user) -> Backend.json(user)));
	}
}
