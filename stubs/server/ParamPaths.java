/*
 * Stand-in for the app's backend (see Backend): the paths of watch settings: GPS, heart rate, pill reminders, steps, SOS, Wi-Fi (user/sevecanshu).
 * What they keep is in Store.
 */
package server;

final class ParamPaths {

	static void add() {
	}
}
