/*
 * Stand-in for the app's backend (see Backend): the paths of maps and health: guard zones, location history, heart rate, calendars, the monthly report.
 * What they keep is in Store.
 */
package server;

final class HealthPaths {

	static void add() {
	}
}
