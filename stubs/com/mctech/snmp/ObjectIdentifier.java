/*
 * Stand-in for the switch maker's SNMP library, which can't be had: an OBJECT IDENTIFIER written
 * as dotted numbers, or as a name and the rest ("mctech", "mctech 1.6.1", "system 3.0"). "system"
 * is MIB-II's 1.3.6.1.2.1.1. The maker's enterprise arc "mctech" is taken here as
 * 1.3.6.1.4.1.32473, the number IANA keeps for documentation (RFC 5612), not the maker's own;
 * stubs/switch.conf serves the switch's values under it.
 */
package com.mctech.snmp;

import org.snmp4j.smi.OID;

public class ObjectIdentifier {
    private static final String[][] names = { { "mctech", "1.3.6.1.4.1.32473" },
        { "system", "1.3.6.1.2.1.1" } };

    final OID oid;

    public ObjectIdentifier( String s ) {
        String p[] = s.trim().split( " +", 2 );
        String dotted = p[0];
        for ( String n[] : names )
            if ( n[0].equals( p[0] ) )
                dotted = n[1];
        if ( p.length > 1 )
            dotted += "." + p[1];
        oid = new OID( dotted );
    }

    /**
     * The name and the rest, e.g. "mctech 1.4.2.1.2.3", when a named arc begins the OID;
     * otherwise the dotted numbers.
     */
    static String shortName( OID o ) {
        for ( String n[] : names ) {
            OID prefix = new OID( n[1] );
            if ( o.size() > prefix.size() && o.startsWith( prefix ) )
                return n[0] + " " + o.subOID( prefix.size() ).toDottedString();
        }
        return o.toDottedString();
    }
}
