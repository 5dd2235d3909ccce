/*
 * Listens in a background thread on UDP port 162 for SNMP version 1 traps and turns each one into
 * a one-line message appended to a text area. run opens the socket and loops over incoming
 * datagrams. When filtering is on, it drops any datagram that did not come from the address set by
 * setIpAddress; otherwise it copies the received bytes into an exact-length array and hands them
 * to evaluate. evaluate checks the trap's structure step by step and builds either the message
 * text or an error string naming the failed step. After each append, run may ask the caller to
 * refresh, and endRun stops the loop by clearing alive and then closing the socket.
 */
package lorlelio;

import com.mctech.snmp.Asn1Object;
import com.mctech.snmp.ObjectIdentifier;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.swing.JTextArea;

// monitors UDP Port 162 for snmpv1 Traps sent from r-/hub-switches
public class TrapMon extends Thread
{
	/**
	 * Prefix compared with the first variable binding's OID; only bindings that begin with it are
	 * decoded through the text tables below.
	 */
	private static final Asn1Object mctechOid = new Asn1Object(new ObjectIdentifier("mctech"));

	/**
	 * Receive buffer reused for every datagram; DatagramPacket cuts any longer datagram to these
	 * 500 bytes.
	 */
	private byte rxBuf[] = new byte[500];

	/**
	 * Volatile because endRun clears it from another thread while run is looping.
	 */
	private volatile boolean alive = true;
	/**
	 * diag only adds console output, the two update flags decide which caller refreshes follow
	 * each trap, and trapFilter limits accepted senders to host.
	 */
	private boolean diag = false,
		trapUpdateStatusOnTrap = false, trapUpdateSwitchDisplayOnTrap = false,
		trapFilter = false;
	private InetAddress host;
	private JTextArea ta;
	private DatagramPacket rx;
	private DatagramSocket socket;
	private Application caller;

	/**
	 * Lookup tables indexed by the specific trap code or by an integer value; entry 0 is empty in
	 * all but powerStatus, where 0 is a real state.
	 */
	private static String trapText[] = { "", "Rack key lock change: ",
		"Rack gang switch change: ", "Switch card change: ", "Switch port change: ",
		"Switch port error: ", "System gang switch change: ",
		"Rack power status change: ", "System auto switch change: ",
		"Monitored Link State changed from DOWN to UP. IP: ",
		"Monitored Link State changed from UP to DOWN. IP: " },
		onOff[] = { "", "ON", "OFF" }, abx[] = { "", "A", "B", "X", "NA" },
		powerStatus[] = { "Not Available", "One Supply", "Two Supplies",
		"One Supply Down", "External Supply" };

	public TrapMon( Application a, JTextArea t )
	{
		this.caller = a;
		this.ta = t;
		if ( diag )
			System.out.println( "creating TrapMon.instance" );
	}

	public void diagOn()
	{
		diag = true;
	}

	public void diagOff()
	{
		diag = false;
	}

	public void trapUpdateStatusOnTrap( boolean update )
	{
		trapUpdateStatusOnTrap = update;
	}

	public void trapUpdateSwitchDisplayOnTrap( boolean update )
	{
		trapUpdateSwitchDisplayOnTrap = update;
	}

	public void setTrapFilter( boolean trapFilter )
	{
		this.trapFilter = trapFilter;
	}

	/**
	 * Sender that trapFilter compares against; with filtering on and no address set, every
	 * datagram is dropped.
	 */
	public void setIpAddress( InetAddress ip )
	{
		host = ip;
	}

	public InetAddress getIpAddress()
	{
		return host;
	}

	public void run()
	{
		if ( diag )
			System.out.println( "TrapMon run starting" );
		// The packet wraps rxBuf, so each receive overwrites the previous datagram's bytes.
		rx = new DatagramPacket( rxBuf, rxBuf.length );
		try {
			if ( diag )
				System.out.println( "opening TrapMon socket..." );
			// Failing to bind the port lands in the outer catch, which reports it in the text area
			// and ends the thread.
			socket = new DatagramSocket( 162 );
			if ( diag )
				System.out.println( "TrapMon socket open " + socket );
			if ( diag )
				System.out.println( "  bound to port " +
					socket.getLocalPort() + ", " +
					socket.getLocalAddress() );
			while ( alive )
			{
				try {
					// Blocks until a datagram arrives; once endRun closes the socket this throws,
					// the inner catch logs it, and the loop exits on the cleared alive flag.
					socket.receive( rx );
					if ( trapFilter && !rx.getAddress().equals( host ) )
					{
						if ( diag )
							System.out.println( "Datagram packet from " +
								rx.getAddress() );
						continue;
					}
					// Copying only the received length keeps stale bytes from an earlier, longer
					// datagram out of the parser.
					byte a[] = new byte[rx.getLength()];
					if ( a == null )
					{
						if ( diag )
							System.out.println( "a == null" );
						continue;
					}
					for ( int i = 0 ; i < a.length ; i++ )
						a[i] = rxBuf[i];
					Asn1Object trap = new Asn1Object( a );
					String msg = evaluate( trap );
					if ( diag )
						System.out.println( msg );
					// Any exception from parsing or formatting skips this append and both
					// refreshes, since the inner catch only logs it.
					ta.append( Application.dateTime() + msg + "\n" );
					if ( trapUpdateStatusOnTrap )
						caller.setSystemRefresh();
					if ( trapUpdateSwitchDisplayOnTrap )
						caller.setSwitchRefresh();
				}
				catch ( Exception e )
				{
					System.out.println( "TrapMon receive exception" + e );
				}
			}
			// Closes the socket only if endRun has not already done so.
			if ( socket.isClosed() )
			{
				if ( diag )
					System.out.println( "TrapMon socket is closed." );
			}
			else
			{
				if ( diag )
					System.out.println( "closing TrapMon socket..." );
				socket.close();
			}
		}
		catch ( Exception e )
		{
			System.out.println( "TrapMon socket exception" + e );
			ta.append( "Unable to obtain UDP Trap Port 162\n" );
		}
	}  // run

	/**
	 * Needs run to have opened the socket already; alive is cleared first so that the receive,
	 * unblocked by the close, finds the loop ending.
	 */
	public void endRun()
	{
		alive = false;
		socket.close();
	}

	// interpret an incoming Version 1 Trap.
	public String evaluate( Asn1Object trap )
	{
		// Each check returns early with a numbered message, so the first structural mismatch shows
		// where decoding stopped.
		int r = trap.parse();
		if ( r != 0 )
			return "invalid trap format(1). " + r;

                // The outer sequence must have three parts: the version at index 0 and the trap
                // PDU at index 2. msg is reused as the checks walk down the tree.
                Asn1Object msg = trap.elementAt( 0 );
		if ( msg.size() != 3 )
			return "invalid trap format(2). " + msg.size();

                Asn1Object trapPdu = msg.elementAt( 2 );
                msg = msg.elementAt( 0 );
                if ( !msg.equals( new Asn1Object( 0 ) ) )
			return "invalid trap version.";

		if ( trapPdu.type() != -92 )
			return "invalid trap type. " + trapPdu.type();

                if ( trapPdu.size() != 6 )
			return "invalid trap format(3). " + trapPdu.size();

                msg = trapPdu.elementAt( 0 );  // enterprise
                if ( msg.type() != 6 )
			return "invalid trap format(4). " + msg.type();

                msg = trapPdu.elementAt( 1 );  // agent address
                if ( msg.type() != 64 )
			return "invalid trap format(5). " + msg.type();
		// The agent address taken from the PDU, not the UDP sender, prefixes the result.
		String ip = msg.toString();

                msg = trapPdu.elementAt( 2 );  // generic trap number
                if ( msg.type() != 2 )
			return "invalid trap format(6). " + msg.type();
		int generic = msg.toInt();

		msg = trapPdu.elementAt( 3 );  // specific trap code
		if ( msg.type() != 2 )
			return "invalid trap format(7). " + msg.type();
		int specific = msg.toInt();

                msg = trapPdu.elementAt( 4 );  // time stamp
		if ( msg.type() != 67 )
			return "invalid trap format(8). " + msg.type();

                msg = trapPdu.elementAt( 5 );  // variable bindings
		if ( msg.type() != 48 )
			return "invalid trap format(9). " + msg.type();
                // Only the first variable binding is decoded, as a name and value pair; further
                // bindings are ignored.
                msg = msg.elementAt( 0 );
		if ( msg.type() != 48 )
			return "invalid trap format(10). " + msg.type();
		if ( msg.size() != 2 )
			return "invalid trap format(11). " + msg.size();
                Asn1Object val = msg.elementAt( 1 );  // value
                msg = msg.elementAt( 0 );
		if ( msg.type() != 6 )
			return "invalid trap format(12). " + msg.type();

		if ( diag )
		{
			System.out.println( msg.toString() );
			System.out.println( val.toString() );
		}
		String s;

		if ( generic == 0 )
			s = "Cold Start, var=" + msg.toString() + ", val=" + val.toString();
		else if ( generic == 4 )
			s = "Authentication Failure, var=" + msg.toString() + ", val=" +
				val.toString();
		else if ( generic == 6) {

			if ( msg.beginsWith( mctechOid ) ) {
				// tm is the text after the last dot of the shortened OID, so a name ending in .3
				// gives rack or switch 3; with no dot the whole string is kept.
				msg.shortOID();
				String tm = msg.toString();
				tm = tm.substring( tm.lastIndexOf( '.' ) + 1 );

				switch ( specific ) {
					// Example: val 2 and tm 3 give "Rack key lock change: rack 3 key = OFF". A
					// value outside 0..2 throws, so run logs the exception and appends nothing.
					case 1:
						// key lock change
						s = trapText[specific] + "rack " + tm + " key = " +
							onOff[val.toInt()];
						break;
					// Integer values index abx (valid 0..4); values of any other type are printed
					// as their text.
					case 2:
						// gang switch change rack:pos
						if ( val.type() == 2 )
							s = trapText[specific] + "rack " + tm + " pos = " +
								abx[val.toInt()];
						else
							s = trapText[specific] + "rack " + tm + " pos = " +
								val.toString();
						break;
					case 3:
					case 4:
					case 5:
						// card change, port change, port error
						if ( val.type() == 2 )
							s = trapText[specific] + "switch " + tm + " pos = " +
								abx[val.toInt()];
						else
							s = trapText[specific] + "switch " + tm + " pos = " +
								val.toString();
						break;
					case 6:
					case 8:
						// system gang / auto switch change
						if ( val.type() == 2 )
							s = trapText[specific] + "pos = " +
								abx[val.toInt()];
						else
							s = trapText[specific] + "pos = " +
								val.toString();
						break;
					// The value indexes powerStatus directly, so 0..4 are valid.
					case 7:
						// rack power status change
						s = trapText[specific] + "rack " + tm + " power = " +
							powerStatus[val.toInt()];
						break;
					case 9:
					case 10:
						s = trapText[specific] + val.toString();
						break;
					default:
						// unknown
						s = "Unknown Specific Trap " + specific + ", var=" +
							msg.toString() + ", val=" + val.toString();
						break;
				}

			}

			else {

				// A binding without the prefix keeps its raw OID and value in the text.
				s = "Specific Trap " + specific + ", var=" + msg.toString() +
					", val=" + val.toString();
			}

		} else
			s = "Generic Trap " + generic + ", var=" + msg.toString() +
				", val=" + val.toString();

		// run later puts the date and time in front of this address-and-text line.
		return ip + ": " + s;

	}
	
}

// EOF
