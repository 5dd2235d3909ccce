/*
 * Talks to a switch's SNMP agent to read and write rack, card and gang-port settings. Each logical
 * value is mapped to a model- and rack-specific OID string. Every get or set request fills one of
 * two pre-parsed template messages in place (one or three variable bindings) and stamps it with a
 * new request ID and the read or write community. send or send3 then composes the message and
 * sendGuts exchanges one UDP datagram with port 161. sendGuts validates the reply and leaves its
 * first binding in rxVarBind for the getter to read. Templates, rxVarBind and sendResult are
 * shared, so the request methods are synchronized. Rack-scoped calls store the rack first, because
 * the OID builders read it.
 */
package lorlelio;

import com.mctech.snmp.Asn1Object;
import com.mctech.snmp.ObjectIdentifier;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class R1000{
    private InetAddress      ipAddress;
    private Asn1Object      readCommunityName=new Asn1Object("public");
    private Asn1Object      writeCommunityName=new Asn1Object("private");
    private Asn1Object      msg;
    private Asn1Object      pdu;
    private Asn1Object      requestID;
    private Asn1Object      ErrorStatus;
    private Asn1Object      ErrorIndex;
    private Asn1Object      varBindList;
    private Asn1Object      varBind;
    private Asn1Object      oid;
    private Asn1Object      value;

    private Asn1Object      rxVarBind;

    private Asn1Object      msg3;
    private Asn1Object      pdu3;
    private Asn1Object      varBindList3;
    private Asn1Object      varBind1;
    private Asn1Object      varBind2;
    private Asn1Object      varBind3;

    /**
     * This is set to the outer sequence of every reply that parses, even if later structure checks
     * fail. setByOid3 uses it to print the reply after a failed send.
     */
    public Asn1Object savedPacket;
    
    /**
     * Starts at 1 and goes up by one for each request built, whether or not the send later
     * succeeds.
     */
    private int requestInstance=1;
    private byte[] str;
    /**
     * One buffer is reused for every reply. DatagramPacket cuts any longer reply down to these 500
     * bytes.
     */
    private byte[] rxBuf=new byte[500];
    private InetAddress ipAddr;
    private DatagramPacket tx;
    private DatagramPacket rx;
    private DatagramSocket socket;
    private int sendResult;
    private int snmpTimeout=500;	//500 milliseconds
    /**
     * send's loop runs while fewer than this many attempts have been made, so a value below 1
     * means no attempt at all and send returns -1.
     */
    private int snmpRetries=1;		//number of send attempts
    /**
     * The values 0 to 4 are what the is*() checks test. setSwitchModel can also store 5, which
     * none of those checks matches.
     */
    private int switchModel=2;	//defaults to R6000
    private int rack=1;	//defaults to rack 1
    private boolean diag=false;         // show diagnostic info

    /**
     * Used only to show and clear the busy cursor around send.
     */
    Application caller;
    
    /**
     * A shared placeholder value written into every binding of a get request.
     */
    private static final Asn1Object Asn1Null=new Asn1Object();
    
    /**
     * Each template is parsed once, and references to its nested elements are kept so that every
     * request only replaces children. The message's child 2 is the PDU and the PDU's child 3 is
     * the binding list. Every request method relies on these positions.
     */
    public R1000(Application app){
        caller=app;
        //Build template SNMP packets with one and three variable bindings
        msg=new Asn1Object(new byte[]{2,1,0,5,0,48,16,5,0,2,1,0,2,1,0,48,6,48,4,5,0,5,0});
        msg.parse();
        pdu=msg.elementAt(2);
        varBindList=pdu.elementAt(3);
        varBind=varBindList.elementAt(0);
        msg3=new Asn1Object(new byte[]{2,1,0,5,0,48,28,5,0,2,1,0,2,1,0,48,18,48,4,5,0,5,0,48,4,5,0,5,0,48,4,5,0,5,0});
        msg3.parse();
        pdu3=msg3.elementAt(2);
        varBindList3=pdu3.elementAt(3);
        varBind1=varBindList3.elementAt(0);
        varBind2=varBindList3.elementAt(1);
        varBind3=varBindList3.elementAt(2);
    }
    
    public void diagOn(){
        diag=true;
    }
    public void diagOff(){
        diag=false;
    }
    
    
    public void setReadCommunityName(String s){
        readCommunityName=new Asn1Object(s);
    }
    public Asn1Object getReadCommunityName(){
        return new Asn1Object(readCommunityName);
    }
    public void setWriteCommunityName(String s){
        writeCommunityName=new Asn1Object(s);
    }
    public Asn1Object getWriteCommunityName(){
        return new Asn1Object(writeCommunityName);
    }
    
    public void setIpAddress(String s){
        try{
            // A host name that fails to resolve leaves ipAddress null instead of throwing.
            ipAddress=InetAddress.getByName(s);
        } catch(java.lang.Exception e){
            ipAddress=null;
        }
    }
    public void setIpAddress(InetAddress s){
        ipAddress=s;
    }
    public String getIpAddress(){
        return ipAddress.getHostAddress();
    }
    
    public void setSwitchModel(String s){
        char c;

	// Only the first character is read, and an empty string throws
	// StringIndexOutOfBoundsException. Any first character other than '0' to '4' gives 5, so every
	// OID builder falls through to its last branch; for example, "9" makes abRackName use the
	// 1.4.2.1.6 column.
	c=s.charAt(0);
	if(c == '0') switchModel=0;
	else{
            if(c == '1') switchModel=1;
        else{
            if(c == '2') switchModel=2;
            else{ 
              if(c == '3') switchModel=3;
	      else if(c == '4') switchModel=4;
		else switchModel=5;
            }
        }
       }
    }
    
    private String getSwitchModel(){
        String[] s={"R1000","R5000","R6000","D1000",  "R7000"};
	return s[switchModel];
    }
    
    public boolean isR1000(){
        if(switchModel == 0) return true;
	else return false;
    }
    public boolean isR5000(){
        if(switchModel == 1) return true;
	else return false;
    }
    public boolean isR6000(){
        if(switchModel == 2) return true;
	else return false;
    }
    public boolean isD1000(){
        if(switchModel == 3) return true;
	else return false;
    }
    public boolean isR7000(){
        if(switchModel == 4) return true;
	else return false;
    }
    

    public void setSnmpTimeout(int i){
        snmpTimeout=i;
    }    
    public int  getSnmpTimeout(){
        return snmpTimeout;
    }

    public void setSnmpRetries(int i){
        snmpRetries=i;
    }    
    public int  getSnmpRetries(){
        return snmpRetries;
    }

    public void setRack(int r){
        rack=r;
    }
    /**
     * This is the decimal rack number added to table OIDs; for example, rack 3 adds "3".
     */
    private String getRack(){
        return String.valueOf(rack).trim();
    }
    

    /**
     * Under isR1000() and isD1000() the agent exposes scalar OIDs with no rack index. The other
     * models index a rack table by getRack(); for example, isR7000() with rack 2 makes
     * abRackGangPort end in 1.8.2.1.2.2.
     */
    private String abSystemGangPort(){ //OID for getting gang port value
	if(isR1000()) return new String("mctech 1.6.1");
		else if(isD1000()) return new String("mctech 1.7.1");
		else if(isR7000()) return new String("mctech 1.8.1");
			else return new String ("mctech 1.4.1");
    }
    private String abRackGangPort(){ //OID for getting gang port value
	if(isR1000()) return new String("mctech 1.6.1");
		else if(isD1000()) return new String("mctech 1.7.1");
			else if(isR7000()) return new String ("mctech 1.8.2.1.2." + getRack());
			else return new String ("mctech 1.4.2.1.2." + getRack());
    }
    private String abRackKeyStat(){ //OID for getting Rack Key state
	if(isR1000()) return new String("mctech 1.6.2");
		else if(isD1000()) return new String("mctech 1.7.2");
			else if(isR7000()) return new String ("mctech 1.8.2.1.3." + getRack());
			else return new String ("mctech 1.4.2.1.3." + getRack());
    }
    private String abRackPowerStat(){ //OID for getting Rack power status
	if(isR1000()) return new String("mctech 1.6.3");
		else if(isD1000()) return new String("mctech 1.7.3");
			else if(isR7000()) return new String ("mctech 1.8.2.1.4." + getRack());
			else return new String ("mctech 1.4.2.1.4." + getRack());
    }
    private String abRackSoftwareVersion(){ //OID for Agent software version installed
	if(isR1000()) return new String("mctech 1.6.4");
		else if(isD1000()) return new String("mctech 1.7.4");
			else if(isR7000()) return new String ("mctech 1.8.2.1.5." + getRack());
			else return new String ("mctech 1.4.2.1.5." + getRack());
    }
    private String abRackName(){ //OID for Rack name
	if(isR1000()) return new String("mctech 1.6.5");
		else if(isD1000()) return new String("mctech 1.7.5");
			else if(isR7000()) return new String ("mctech 1.8.2.1.6." + getRack());
			else return new String ("mctech 1.4.2.1.6." + getRack());
    }
    /**
     * There is no isD1000() branch here or in the next two builders. getRackCards, getRackHealth
     * and getRackGroups return before these builders are called for that model.
     */
    private String abRackCards(){ //OID for Rack cards
	if(isR1000()) return new String("mctech 1.6.6");
			else if(isR7000()) return new String ("mctech 1.8.2.1.7." + getRack());
	else return new String ("mctech 1.4.2.1.7." + getRack());
    }
    private String abRackGroups(){ //OID for Rack groups
		if(isR1000()) return new String("mctech 1.6.7");
		else if(isR7000()) return new String ("mctech 1.8.2.1.8." + getRack());
			else return new String ("mctech 1.4.2.1.8." + getRack());
    }
    private String abRackHealth(){ //OID for Rack health
	if(isR1000()) return new String("mctech 1.6.8");
		else if(isR7000()) return new String ("mctech 1.8.2.1.9." + getRack());
		else return new String ("mctech 1.4.2.1.9." + getRack());
    }
    
    /**
     * Under isD1000() the card number is ignored, and every card maps to the same OID that
     * abSystemGangPort returns.
     */
    private String abSwitchPort(int i){ //OID for Port (gangs)
		if(isR1000()) return new String("mctech 1.6.7.1.2." + String.valueOf(i).trim());
		else if(isD1000()) return new String("mctech 1.7.1");
		else if(isR7000()) return new String("mctech 1.8.3.1.2." + String.valueOf(i).trim());
			else return new String("mctech 1.4.3.1.2." + String.valueOf(i).trim());
    }
    
    private String abSwitchName(int i){ //OID for Names
			// Under isD1000() only card 1 gets the fixed name OID. Other cards fall through to the
			// last branch.
			if(isR1000()) return new String("mctech 1.6.7.1.3." + String.valueOf(i).trim());
			else if(isD1000() && i == 1) return new String("mctech 1.7.5");
			else if(isR7000()) return new String("mctech 1.8.3.1.4." + String.valueOf(i).trim());
			else return new String("mctech 1.4.3.1.4." + String.valueOf(i).trim());
    }
    
    private Asn1Object oidOf(String s){
        return new Asn1Object(new ObjectIdentifier(s));
    }
    
    /**
     * Under isR7000() the gang is written as a letter: states 1 to 4 become "A" to "D", and any
     * other state leaves the string empty, so nothing is sent. The other models send the integer
     * unchanged.
     */
    public void setSystem(int state){
		if(isR7000()){
			String str ="";
			if (state ==1 )
				str ="A";
			else if (state ==2)
				str ="B";
			else if (state ==3)
				str ="C";
			else if (state ==4)
				str ="D";
			if(str.length() ==1)
				setByOid(abSystemGangPort(),str);
		}
		else
			setByOid(abSystemGangPort(),state);
    }
    public void setRack(int r, int state){
      // The rack change persists, so later rack-scoped OIDs use r until the rack is set again.
      setRack(r); 
	if(isR7000()){
			String str ="";
			if (state ==1 )
				str ="A";
			else if (state ==2)
				str ="B";
			else if (state ==3)
				str ="C";
			else if (state ==4)
				str ="D";
			if(str.length() ==1)
				setByOid(abRackGangPort(),str);
		}
		else
			setByOid(abRackGangPort(),state);
    }
            
    /**
     * 0xa3 is the SNMP SetRequest tag. The outcome goes into sendResult and is not returned, so
     * callers cannot see a failure.
     */
    synchronized public void setByOid(String oid, int val){
        varBind.elementAt(0,oidOf(oid));            //oid
        varBind.elementAt(1,new Asn1Object(val));   //val
        pdu.type((byte)0xa3);
        pdu.elementAt(0,new Asn1Object(requestInstance++));
        msg.elementAt(1,getWriteCommunityName());
        sendResult=send();
    }
    
    synchronized public void setByOid(String oid, String val){
        varBind.elementAt(0,oidOf(oid));            //oid
        varBind.elementAt(1,new Asn1Object(val));   //val
        pdu.type((byte)0xa3);
        pdu.elementAt(0,new Asn1Object(requestInstance++));
        msg.elementAt(1,getWriteCommunityName());
        sendResult=send();
    }
    
    synchronized public void setByOid(String oid, Asn1Object val){
        // The given object is written into the binding as it is, so the caller chooses its ASN.1
        // type.
        varBind.elementAt(0,oidOf(oid));            //oid
        varBind.elementAt(1,val);                   //val
        pdu.type((byte)0xa3);
        pdu.elementAt(0,new Asn1Object(requestInstance++));
        msg.elementAt(1,getWriteCommunityName());
        sendResult=send();
    }
    
    /**
     * Fills all three bindings of msg3 as one SetRequest. send3 makes exactly one attempt and does
     * not show the busy cursor.
     */
    synchronized public void setByOid3(String oid1, Asn1Object v1,String oid2, 
            Asn1Object v2,String oid3, Asn1Object v3){
        Asn1Object s;
        
        s=new Asn1Object(new ObjectIdentifier(oid1));
        varBind1.elementAt(0,s);      //oid
        varBind1.elementAt(1,v1);     //val
        
        s=new Asn1Object(new ObjectIdentifier(oid2));
        varBind2.elementAt(0,s);      //oid
        varBind2.elementAt(1,v2);     //val
        
        s=new Asn1Object(new ObjectIdentifier(oid3));
        varBind3.elementAt(0,s);      //oid
        varBind3.elementAt(1,v3);     //val
        
        pdu3.type((byte)0xa3);
        pdu3.elementAt(0,new Asn1Object(requestInstance++));
        msg3.elementAt(1,getWriteCommunityName());
        sendResult=send3();
        if(sendResult != 0){
            System.out.println("result of send() "+sendResult);
            if(savedPacket != null) savedPacket.printContents();
            return;
        }
    }
    
    /**
     * 0xa0 is the GetRequest tag. Any nonzero sendGuts code, including an agent error status times
     * 100, becomes the string "no response", which several callers test for. A reply value of type
     * 5 (ASN.1 NULL) becomes an empty string.
     */
    synchronized public String getByOid(String oid){
        varBind.elementAt(0,oidOf(oid));            //oid
        varBind.elementAt(1,Asn1Null);              //null
        pdu.type((byte)0xa0);
        pdu.elementAt(0,new Asn1Object(requestInstance++));
        msg.elementAt(1,getReadCommunityName());
        sendResult=send();
        if(sendResult != 0) return new String("no response");
	if(rxVarBind.elementAt(1).type()==5) return new String("");
	else return rxVarBind.elementAt(1).toString();
    }
    
    /**
     * Asks for three OIDs in one GetRequest but returns only the value of the reply's first
     * binding, or "failed" if the exchange failed.
     */
    synchronized public String getByOid3(String oid1, String oid2, String oid3){
        Asn1Object s;
        
        s=new Asn1Object(new ObjectIdentifier(oid1));
        varBind1.elementAt(0,s);      //oid
        varBind1.elementAt(1,Asn1Null);      //null
        
        s=new Asn1Object(new ObjectIdentifier(oid2));
        varBind2.elementAt(0,s);      //oid
        varBind2.elementAt(1,Asn1Null);      //null
        
        s=new Asn1Object(new ObjectIdentifier(oid3));
        varBind3.elementAt(0,s);      //oid
        varBind3.elementAt(1,Asn1Null);      //null
        
        pdu3.type((byte)0xa0);
        pdu3.elementAt(0,new Asn1Object(requestInstance++));
        msg3.elementAt(1,getReadCommunityName());
        sendResult=send3();
        if(sendResult != 0){
            System.out.println("result of send() "+sendResult);
		return new String("failed");
	}
	return rxVarBind.elementAt(1).toString();
    }
    
    synchronized public String getNextByOid(String oid){
        // 0xa1 below is the GetNextRequest tag. This method reports failure as "failed", not as
        // getByOid's "no response".
        Asn1Object obj=new Asn1Object(new ObjectIdentifier(oid));
        varBind.elementAt(0,obj);                   //oid
        varBind.elementAt(1,Asn1Null);              //null
        pdu.type((byte)0xa1);	                //set to getNext
        pdu.elementAt(0,new Asn1Object(requestInstance++));
        msg.elementAt(1,getReadCommunityName());
        sendResult=send();
        if(sendResult != 0) return new String("failed");
        return rxVarBind.elementAt(1).toString();
    }
    
    //Predefined OIDs...
    public String getSysDescr(){
	return(getByOid("system 1.0"));
    }
    public String getSystemGangPort(){
	// A missing reply becomes sixteen 'X' characters, the same placeholder that getRackCards uses.
	String s=getByOid(abSystemGangPort());
	if (s.equals("no response")) return new String("XXXXXXXXXXXXXXXX");
	else	return s;
    }
    public String getRackGangPort(int r){
	String s;
	// Under isD1000() this reads the system gang port, ignores r and leaves the stored rack
	// unchanged.
	if(isD1000()){
		s=getByOid(abSystemGangPort());
		if (s.equals("1")) s="A";
		else if (s.equals("2")) s="B";
		else s="X";
		return s;
	}
	setRack(r); //set the current rack
	s=getByOid(abRackGangPort());
	// "1" becomes "A", "2" becomes "B", and anything else, including "no response", becomes "X".
	if (s.equals("1")) s="A";
	else if (s.equals("2")) s="B";
	else s="X";
	return s;
    }
    
    public String getRackCards(int r){
	String s;
	if(isD1000()){
		s=getByOid(abSystemGangPort());
		// A 16-character string is built here: the first character comes from the system gang port
		// and the rest are 'X'.
		if (s.equals("1")) s="AXXXXXXXXXXXXXXX";
		else if (s.equals("2")) s="BXXXXXXXXXXXXXXX";
		else s="XXXXXXXXXXXXXXXX";
		return s;
	}
	setRack(r); //set the current rack
	s=getByOid(abRackCards());
	if (s.equals("no response")) return new String("XXXXXXXXXXXXXXXX");
	else	return s;
    }
    
   
    public String getCard(int card){
        return getByOid(abSwitchPort(card));
    }
    public String getCardName(int card){
        return getByOid(abSwitchName(card));
    }
    public String getRackName(int r){
        setRack(r); //set the current rack
	return(getByOid(abRackName()));
    }
    
    public String getRackHealth(int r){
	// Returns "skipped" without changing the rack or using the network.
	if(isR5000() || isD1000())
		return new String("skipped");
        setRack(r);
	return(getByOid(abRackHealth()));
    }
    
    public String getRackKeyStat(int r){
        String[] o={"ON","OFF"};
	int i;
        setRack(r);
	// A reply of 2 gives o[1], "OFF". Any value from intOf outside 1 to 2, including after a
	// failed request, gives "invalid response".
	i=Application.intOf(getByOid(abRackKeyStat()));
	if(i < 1 || i > 2) return new String("invalid response");
	else return(o[i-1]);
    }
    
    public String getRackPowerStat(int r){
        String[] o={"One Supply","Two Supplies","One Supply Down","External Supply"};
	int i;
        setRack(r);
	i=Application.intOf(getByOid(abRackPowerStat()));
	// A reply of 3, for example, maps to o[2], "One Supply Down".
	if(i < 1 || i > 4) return new String("invalid response");
	else return(o[i-1]);
    }
    
    public String getRackSoftwareVersion(int r){
        setRack(r);
	return(getByOid(abRackSoftwareVersion()));
    }
    
    public String getRackGroups(int r){
	// This has the same skip rule as getRackHealth.
	if( isR5000() || isD1000())	return new String("skipped");
		setRack(r);
		return(getByOid(abRackGroups()));
    }
    
    public String getTraps(int r){
        setRack(r);
	return(getByOid(abRackName()));
    }
    public String getIpRequester(int r){
        setRack(r);
	return(getByOid(abRackName()));
    }
    public String getSnmpSoftwareRevision(int r){
        setRack(r);
	return(getByOid(abRackName()));
    }

    public void setRackName(int r, String name){
        // As in setRack(int, int), the rack change persists after this call.
        setRack(r);
	setByOid(abRackName(),name);
        return;
    }
    public void setRackGroups(int r, String s){
        setRack(r);
	setByOid(abRackGroups(),s);
        return;
    }    
    
    public void setCard(int card, int state){
		// This uses the same letter mapping and silent skip of unknown states as setSystem.
		if(isR7000()){
			String str ="";
			if (state ==1 )
				str ="A";
			else if (state ==2)
				str ="B";
			else if (state ==3)
				str ="C";
			else if (state ==4)
				str ="D";
			if(str.length() ==1)
				setByOid(abSwitchPort(card),str);
		}
		else
			setByOid(abSwitchPort(card),state);
	return; }
    public void setCardName(int card, String name){
	setByOid(abSwitchName(card),name);
	return; }
    
    
    public int send3(){
        // Composes msg3 into the shared str buffer that sendGuts sends. Unlike send, there is no
        // retry loop, busy cursor or diag dump.
        str=msg3.compose();
        return sendGuts();
    }
    public int send(){
        caller.mouseBusy();
        str=msg.compose();
        // In diag mode the composed bytes are parsed again and printed, which shows exactly what
        // will go out on the wire.
        if(diag){
            Asn1Object.printByteArray("send str=",str);
            Asn1Object t=new Asn1Object(str);
            t.parse();
            t.printContents();
        }
        int result=-1;
        int snmpCount=0;
        // Tries until a call returns 0 or snmpRetries attempts have been made, and returns the
        // last code. For example, with snmpRetries 3, a timeout (2) followed by a success uses two
        // attempts and returns 0.
        while(result != 0 && snmpCount < snmpRetries){
            result=sendGuts();
            ++snmpCount;
        }
        if(diag) System.out.println("send = "+result);
        caller.mouseUnBusy();
        return result;
    }

    /**
     * Returns 0 on success; 1 on a transmit error; 2 on a receive error or timeout; 3 if parsing
     * fails; 4 to 13 for failed structure checks; and a nonzero agent error status times 100.
     */
    public int sendGuts(){
        long t=0;
        try{
            // 161 is the standard SNMP agent port. A new unbound socket gets an ephemeral local
            // port.
            tx=new DatagramPacket(str, str.length, ipAddress,161);
            socket=new DatagramSocket();
            socket.send(tx);
            t=System.currentTimeMillis();
        }catch(java.lang.Exception e){
            System.out.println("tx exception: "+e);
            if(socket != null) socket.close();
            return 1;
        }
        rx=new DatagramPacket(rxBuf,rxBuf.length);
        if(diag) System.out.println("listening...");
        try{
            // The agent replies to the request's source port, so the socket that sent the request
            // also receives the reply, and a reply that comes back at once is not lost.
            // receive waits at most snmpTimeout milliseconds. A timeout throws and is reported as
            // code 2.
            socket.setSoTimeout(snmpTimeout);
            socket.receive(rx);
            // t now holds the round-trip time in milliseconds, which is printed only in diag mode.
            t=System.currentTimeMillis()-t;
            socket.close();
        }catch(java.lang.Exception e){
            System.out.println("rx Exception: "+e);
            socket.close();
            return 2;            
        }
        // Only the received length is copied, so bytes left from an earlier, longer reply never
        // reach the parser.
        byte[] rxData=new byte[rx.getLength()];
        for(short i=0; i < rxData.length; ++i) rxData[i]=rxBuf[i];
        if(diag){
            System.out.println("time =" + t);
            Asn1Object.printByteArray("udp rx=", rxData);
        }
        Asn1Object x=new Asn1Object(rxData);
        int i=x.parse();
        if(diag) x.printContents();
        if(i != 0) return 3; 
        
        // The outer sequence must have three children, and its first child must equal the integer
        // 0.
        x=x.elementAt(0);
        savedPacket=x;
        if(x.size() != 3) return 4;
        
        Asn1Object y=x.elementAt(0);
        if(!y.equals(new Asn1Object(0))) return 5;
        
        Asn1Object pdu=x.elementAt(2);
        // 0xa2 is the GetResponse tag. The PDU must hold four integer and sequence fields in the
        // order checked below.
        if(pdu.type() != (byte)0xa2) return 6;
        if(pdu.size() != 4) return 7;
        y=pdu.elementAt(0);
        if(y.type() != 2) return 8;
        
        y=pdu.elementAt(1);
        if(y.type() != 2) return 9;
        // For example, error status 2 returns 200. Codes from 100 up cannot be confused with the
        // structural codes 1 to 13.
        if(!y.equals(new Asn1Object(0))){	//error
		return(y.toInt()*100);	//error status times 100
	}
        
        y=pdu.elementAt(2);
        if(y.type() != 2) return 10;
        
        y=pdu.elementAt(3);
        
        if(y.type() != 0x30) return 11;
        // Each binding must be a pair whose first element is an OID (type 6). The loop reuses i,
        // which is free here because the parse result has already been checked.
        for(i=0 ; i < y.size();++i){
            Asn1Object varBind=y.elementAt(i);
            if(varBind.size() != 2) return 12;
            if(varBind.elementAt(0).type() != 6) return 13;
        }    
        // Getters read element 1 of this binding as the returned value.
        rxVarBind=y.elementAt(0);
        return 0;
    }
}
