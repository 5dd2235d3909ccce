/*
 * Stand-in for the switch maker's SNMP library, which can't be had: an ASN.1 object in BER, with
 * the members R1000 and TrapMon call. A primitive value (INTEGER, OCTET STRING, NULL, OBJECT
 * IDENTIFIER, IpAddress, TimeTicks and the other SMI types) is an SNMP4J variable, which does its
 * BER coding. A constructed one (SEQUENCE, the PDUs 0xA0 to 0xA4 and any other tag with the
 * constructed bit) holds its children. An object made from raw bytes becomes, once parsed, a
 * SEQUENCE of the TLVs found in them.
 */
package com.mctech.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class Asn1Object {
    private byte type;
    private Variable value;                 // primitive objects
    private ArrayList<Asn1Object> list;     // constructed objects
    private byte raw[];                     // what parse() decodes
    private boolean shortOID = false;

    /** NULL */
    public Asn1Object() {
        this( new Null() );
    }

    /** INTEGER */
    public Asn1Object( int i ) {
        this( new Integer32( i ) );
    }

    /** OCTET STRING */
    public Asn1Object( String s ) {
        this( new OctetString( s ) );
    }

    /** OBJECT IDENTIFIER */
    public Asn1Object( ObjectIdentifier id ) {
        this( new OID( id.oid ) );
    }

    /** A deep copy. */
    public Asn1Object( Asn1Object o ) {
        type = o.type;
        shortOID = o.shortOID;
        if ( o.value != null )
            value = (Variable) o.value.clone();
        if ( o.list != null ) {
            list = new ArrayList<Asn1Object>();
            for ( Asn1Object e : o.list )
                list.add( new Asn1Object( e ) );
        }
    }

    /** Raw BER bytes, decoded by parse(). */
    public Asn1Object( byte b[] ) {
        type = BER.SEQUENCE;
        raw = b;
        list = new ArrayList<Asn1Object>();
    }

    private Asn1Object( Variable v ) {
        type = (byte) v.getSyntax();
        value = v;
    }

    /**
     * Makes this a SEQUENCE of the TLVs in the raw bytes, constructed ones decoded recursively.
     * @return 0, or 1 on malformed input
     */
    public int parse() {
        try {
            list = decode( raw );
            return 0;
        } catch ( Exception e ) {
            return 1;
        }
    }

    private static ArrayList<Asn1Object> decode( byte b[] ) throws IOException {
        ArrayList<Asn1Object> l = new ArrayList<Asn1Object>();
        BERInputStream in = new BERInputStream( ByteBuffer.wrap( b ) );
        while ( in.available() > 0 ) {
            int t = b[(int) in.getPosition()] & 0xff;
            if ( ( t & 0x20 ) != 0 ) {
                int length = BER.decodeHeader( in, new BER.MutableByte() );
                if ( length > in.available() )
                    throw new IOException( "length past the end" );
                Asn1Object o = new Asn1Object( (byte) t, new byte[length] );
                in.read( o.raw );
                o.list = decode( o.raw );
                l.add( o );
            } else
                l.add( new Asn1Object( AbstractVariable.createFromBER( in ) ) );
        }
        return l;
    }

    private Asn1Object( byte t, byte b[] ) {
        this( b );
        type = t;
    }

    /** @return the BER bytes of this object */
    public byte[] compose() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            if ( value != null )
                value.encodeBER( o );
            else {
                ByteArrayOutputStream c = new ByteArrayOutputStream();
                for ( Asn1Object e : list )
                    c.write( e.compose() );
                BER.encodeHeader( o, type & 0xff, c.size() );
                c.writeTo( o );
            }
        } catch ( IOException e ) {
            throw new IllegalStateException( e );
        }
        return o.toByteArray();
    }

    public Asn1Object elementAt( int i ) {
        return list.get( i );
    }

    /** Replaces child i. */
    public void elementAt( int i, Asn1Object o ) {
        list.set( i, o );
    }

    public int size() {
        return list == null ? 0 : list.size();
    }

    public byte type() {
        return type;
    }

    public void type( byte t ) {
        type = t;
    }

    public int toInt() {
        return value.toInt();
    }

    public String toString() {
        if ( value == null )
            return list.toString();
        switch ( type ) {
            case BER.OCTETSTRING:
                return new String( ( (OctetString) value ).getValue() );
            case BER.OID:
                return shortOID ? ObjectIdentifier.shortName( (OID) value ) :
                    ( (OID) value ).toDottedString();
            case BER.TIMETICKS:
                return String.valueOf( value.toLong() );
            default:
                return value.toString();
        }
    }

    public boolean equals( Object o ) {
        return o instanceof Asn1Object &&
            Arrays.equals( compose(), ( (Asn1Object) o ).compose() );
    }

    /** True for an OID that starts with the OID prefix. */
    public boolean beginsWith( Asn1Object prefix ) {
        return value instanceof OID && prefix.value instanceof OID &&
            ( (OID) value ).startsWith( (OID) prefix.value );
    }

    /** From now on the OID prints as its name and the rest, e.g. "mctech 1.4.2.1.2.3". */
    public void shortOID() {
        shortOID = true;
    }

    public void printContents() {
        print( "" );
    }

    private void print( String indent ) {
        System.out.println( indent + String.format( "%02x ", type & 0xff ) +
            ( value != null ? toString() : "(" + size() + ")" ) );
        for ( int i = 0 ; i < size() ; i++ )
            list.get( i ).print( indent + "  " );
    }

    public static void printByteArray( String label, byte b[] ) {
        StringBuilder s = new StringBuilder( label );
        for ( byte x : b )
            s.append( String.format( " %02x", x & 0xff ) );
        System.out.println( s );
    }
}
