/*
 * Stand-in for the phone's Bluetooth listening on an RFCOMM channel,
 * BluetoothAdapter.listenUsingRfcommOn(int): a hidden call of the host (Android) that the kit finds
 * by reflection (BlueToothSingleUtils.AcceptThread) and that Robolectric's ShadowBluetoothAdapter
 * lacks, so there the real call fails. This Robolectric shadow (robolectric.properties names it)
 * keeps all of Robolectric's and answers that call with a server socket the way Robolectric answers
 * listenUsingRfcommWithServiceRecord; a peer connects through that socket's shadow
 * (ShadowBluetoothServerSocket.deviceConnected). Written from the kit's caller.
 */
package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

@Implements(BluetoothAdapter.class)
public class ShadowBluetoothAdapter extends org.robolectric.shadows.ShadowBluetoothAdapter {

	@RealObject
	private BluetoothAdapter realAdapter;

	/** as Android's: RFCOMM, authenticated and encrypted, on the channel given */
	@Implementation
	protected BluetoothServerSocket listenUsingRfcommOn(int channel) {
		return ShadowBluetoothServerSocket.newInstance(realAdapter, BluetoothSocket.TYPE_RFCOMM, true, true, channel);
	}
}
