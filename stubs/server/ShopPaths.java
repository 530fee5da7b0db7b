/*
 * Stand-in for the app's backend (see Backend): the paths of service packages and payment, order history, sharing to WeChat, the chat circle.
 * What they keep is in Store.
 */
package server;

final class ShopPaths {

	static void add() {
	}
}
