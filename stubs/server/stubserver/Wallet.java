// Stand-in for the app's backend: the endpoints of one part of the app (see README).
package stubserver;

class Wallet {

	static void add() {
	}
}
