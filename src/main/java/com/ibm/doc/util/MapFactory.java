package com.ibm.doc.util;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * MapFactory
 * Defines methods to create maps from XML node attributes
 */
public class MapFactory
{
    
    /**
     * Translates the attribute to a map
     * @param attributes node's attribute list
     * @return Map-based representation of the node's attributes
     */
    public static Map createXMLAttributesMap( final NamedNodeMap attributes ) {
        // Null attributes give an empty map.
        Map atts = new HashMap();
        Node attribute;
        
        for( int a = 0; ( attributes != null ) && ( a < attributes.getLength() ); a++ )
        {
            attribute = attributes.item( a );
            
            final String key = attribute.getNodeName().trim();
            final String value = attribute.getNodeValue().trim();
            
            // Keys are trimmed and lowercased and values are trimmed. Names that differ only in
            // case collapse to one entry, and the last one wins.
            atts.put( key.toLowerCase(), value );
        }
        
        return atts;
    }
    
}
