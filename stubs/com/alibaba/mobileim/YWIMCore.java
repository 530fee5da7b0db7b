// Stand-in for the Alibaba IM SDK YWIMCore: the IM session of one user; keeps whether the user is
// signed in.
package com.alibaba.mobileim;

public class YWIMCore {
	final String userId;
	boolean loggedIn;

	YWIMCore(String userId) {
		this.userId = userId;
	}
}
